/*
 * A dialog that sets the account's QQ number. A tap on the bind button requests a "bind" token,
 * and the token callback checks the input and sends the number with that token. When the result
 * flag is zero, the user is reloaded through TokenHelper; when that returns, the activity is told
 * "success" if a user came back, and then the dialog closes. Errors only show a toast and leave
 * the dialog open for another try.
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
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.ShareUtil;
import tv.douyu.model.bean.User;

@InjectLayout
public class BindQQDialog extends DialogFramework {

    /**
     * Takes no arguments, so argument has nothing to read.
     */
    public static BindQQDialog create() {
        BindQQDialog d = new BindQQDialog();
        return d;
    }

    @InjectView
    EditText qq_input;

    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {

        }

        @Override
        public void onTokenRequested(String alias, String token) {
            // The input is checked only after the token arrives; an empty field shows a toast and
            // sends nothing.
            String userQQ = checkQQ();
            if (userQQ != null) {
                mStringExecutor.request(ApiRequests.setUserInfoQq(userQQ, token))
                        .requestCallback(mQQCallback).execute(getContext());
            }
        }
    };
    private TokenHelper.IUserCallback mUserCallback = new TokenHelper.IUserCallback() {
        @Override
        public void onUserRequested(User user) {

            // The dialog closes even when the reload returns no user, but the activity hears
            // "success" only when a user is present.
            if (user!= null){
                sendDataToActivity("success",null);
            }
            dismiss();
        }
    };
    private IRequestCallback<String> mQQCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            showToast(R.string.bind_qq_failure);
        }

        @Override
        public void onSuccess(String data) {
            // Here the status is read from the "error" key; a non-zero flag adds the parsed
            // message after the failure text.
            ObjectResult<String> result = Parser.parseString(data, "error", "data", "data");
            if (result.getFlag() == 0) {
                showToast(R.string.bind_qq_success);
                TokenHelper.requestUser(getActivity(), mUserCallback);
            } else {
                showToast(getString(R.string.bind_qq_failure)+result.getMessage());
            }
        }
    };

    @Override
    public void argument(Bundle args) {

    }

    @Override
    public void config() {

    }

    @Override
    public void launch() {

    }

    @InjectClick
    void qq_bind() {
        // Taps made while a bind request is still running start nothing new.
        if (!mStringExecutor.isExecuting()) {
            ViewUtil.hideInputMethod(qq_input);
            TokenHelper.requestToken(getActivity(), "bind", mTokenCallback);
        }
    }

    private String checkQQ() {
        String qq = qq_input.getText().toString().trim();
        if (qq.length() == 0) {
            showToast(R.string.bind_qq_empty);
            return null;
        }

        return qq;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult2(getActivity(), requestCode, resultCode, data);
    }
}
