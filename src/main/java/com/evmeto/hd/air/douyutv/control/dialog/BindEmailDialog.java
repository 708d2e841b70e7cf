/*
 * Asks for an email address, checks it and sends a verification mail. A tap on bind asks
 * TokenHelper for a "bind" token. The token callback checks the input and starts the request, and
 * the request callback verifies the reply's short token and parses it. It then either dismisses
 * the dialog with a success message or shows the server's message. The shared string executor
 * keeps further taps from starting a second request while one is running.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.ShareUtil;

@InjectLayout
public class BindEmailDialog extends DialogFramework {

    /**
     * Sets no arguments, so argument() has nothing to read.
     */
    public static BindEmailDialog create() {
        return new BindEmailDialog();
    }

    @Override
    public void argument(Bundle arguments) {

    }

    @InjectView
    EditText email_input;
    @InjectClick
    void email_bind() {
        // A tap while the mail request is still running is ignored.
        if (!mStringExecutor.isExecuting()) {
            ViewUtil.hideInputMethod(email_input);
            // Nothing is sent here; the request starts in mTokenCallback once the token arrives.
            TokenHelper.requestToken(getActivity(), "bind", mTokenCallback);
        }
    }

    @Override
    public void config() {

    }

    @Override
    public void launch() {

    }

    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();

    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {

        }

        @Override
        public void onTokenRequested(String type, String token) {
            String email = checkMail();
            if (email != null) {
                showToast(R.string.bind_mail_sending, -1L);
                mStringExecutor.request(ApiRequests.verifyEmail(email, token))
                        .requestCallback(mEmailCallback).execute(getContext());
            }
        }
    };


    private IRequestCallback<String> mEmailCallback = new IRequestCallback<String>() {

        @Override
        public void onFailure() {
            showToast(R.string.bind_mail_failure);
        }

        @Override
        public void onSuccess(String result) {
            if (TokenHelper.verifyShortToken(getActivity(), result, "bind",
                    mTokenCallback)) {
                // The status comes from the "error" key. Flag 0 counts as sent, and any other flag
                // shows the parsed message.
                ObjectResult<String> res =
                        Parser.parseString(result, "error", "data", "data");
                if (res.getFlag() == 0) {
                    showToast("邮件已发送，请查收！");
                    dismiss();
                }else {
                    showToast(res.getMessage());
                }
            }

        }
    };

    /**
     * 检查邮箱地址
     * @return 合法的邮箱地址
     */
    private String checkMail(){
        // Returns null after showing a message when the trimmed input is empty or fails
        // StringUtil.isValidMail, and the caller skips the request on null.
        String email = null;
        String raw_email = email_input.getText().toString().trim();
        if(raw_email.length()==0){
            showToast(R.string.bind_mail_empty);
        }else{
            if(!StringUtil.isValidMail(raw_email)){
                showToast(R.string.bind_mail_wrong);
            }else{
                email = raw_email;
            }
        }
        return email;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results also go to ShareUtil, after the framework has handled them.
        ShareUtil.onActivityResult2(getActivity(), requestCode, resultCode, data);
    }
}
