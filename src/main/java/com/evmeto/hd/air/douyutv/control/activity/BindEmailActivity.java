/*
 * Dialog screen that sends a bind-email request. A click on the send button hides the keyboard,
 * checks that the authorization is still valid, validates the typed address, and posts it through
 * a string request executor. The single callback built in establishCallbacks dismisses the load
 * dialog and writes the outcome into result_txt, closing the screen only when the flag is zero.
 * establishCallbacks must have run before the first click, because onBindEmailClick passes
 * mEmailCallback as it stands.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.AuthorizeHelperImpl;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;

import tv.douyu.helper.AuthorizeHelper;
import tv.douyu.misc.api.API;

public class BindEmailActivity extends DialogActivityFramework {

    @Bind(R.id.email_txt)
    EditText email_txt;
    @Bind(R.id.result_txt)
    TextView result_txt;
    @Bind(R.id.send_email_txt)
    View send_email_txt;

    /**
     * Created in acquireArguments and used only by onBindEmailClick to decide whether a request
     * may be sent.
     */
    private AuthorizeHelper mAuthorizeHelper;
    private IRequestCallback<String> mEmailCallback;

    public static Intent create(Context context) {
        Intent intent = new Intent(context, BindEmailActivity.class);

        return intent;
    }

    @Override
    public void acquireArguments(Intent intent) {
        mAuthorizeHelper = new AuthorizeHelperImpl(this);
    }

    @Override
    public void attachCallbacks() {

    }

    private String checkMail() {
        String mail = null;
        String str = email_txt.getText().toString().trim();

        if (str.length() == 0) {
            result_txt.setText(R.string.bind_mail_empty);
            result_txt.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isValidMail(str)) {
            result_txt.setText(R.string.bind_mail_wrong);
            result_txt.setVisibility(View.VISIBLE);
        } else {
            mail = str;
        }

        return mail;
    }

    @Override
    public void configActivity() {

    }

    @Override
    public void enquiryViews() {
        super.enquiryViews();

        RippleDrawable.attach(send_email_txt);
    }

    @Override
    public void establishCallbacks() {
        mEmailCallback = new IRequestCallback<String>() {
            @Override
            public void onFailure(IRequestExecutor executor, String error) {
                // onBindEmailClick shows the load dialog before executing, so every outcome path
                // dismisses it first.
                dismissLoadDialog();
                result_txt.setText(R.string.bind_mail_failure);
                result_txt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(IRequestExecutor executor, String request, String response) {
                dismissLoadDialog();
                ObjectResult<String> result = Parser.parseString(response, "error", "data", "data");
                // A null parse result falls to the final else and shows a generic failure text.
                if (result != null) {
                    // Only a flag of 0 counts as sent; any other flag shows the message carried in
                    // the result.
                    if (result.getFlag() == 0) {
                        result_txt.setText("邮件已发送");
                        result_txt.setVisibility(View.VISIBLE);
                        onBackPressed(1500L);
                    } else {
                        result_txt.setText(result.getMessage());
                        result_txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    result_txt.setText("发送失败，请重新输入邮箱");
                    result_txt.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_email;
    }

    @OnClick(R.id.send_email_txt)
    void onBindEmailClick() {
        ViewUtil.hideInputMethod(email_txt);
        // When validate(false) returns false, only the expired-authorization toast appears and no
        // request is made.
        if (mAuthorizeHelper.validate(false)) {
            String mail = checkMail();
            if (mail != null) {
                showLoadDialog();
                // API.j builds the request from the checked address; the reply arrives in
                // mEmailCallback.
                LoaderHelper.makeStringExecutor().request(API.j(mail)).execute(this, mEmailCallback);
            }
        } else {
            showToast(R.string.login_authorize_expired);
        }
    }

    @Override
    public void startAction() {

    }
}
