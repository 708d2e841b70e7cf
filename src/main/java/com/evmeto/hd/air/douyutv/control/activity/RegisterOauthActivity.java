/*
 * Registration form for a user arriving with an external access token. The optional token travels
 * as an intent extra, is read in acquireArguments, and is sent with the username, mail and
 * password through API.register. onSubmitClick validates the fields and disables the submit button
 * while the request is in flight. mCallback re-enables the button on failure. On success it stores
 * the hashed password in UserManager, returns RESULT_OK and leaves the screen. establishCallbacks
 * creates mCallback, so it must run before any submit.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.frameworks.base.ActivityFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.StringUtil;

import tv.douyu.misc.api.API;
import tv.douyu.singleton.UserManager;

public class RegisterOauthActivity extends ActivityFramework {
    /**
     * Without a token, mAccessToken ends up null and null is passed to API.register.
     */
    public static Intent create (Context context) {
        return new Intent (context, RegisterOauthActivity.class);
    }

    public static Intent create (Context context, String accessToken) {
        Intent intent = create (context);
        // The "access_token" key must match the one read in acquireArguments.
        intent.putExtra ("access_token", accessToken);
        return intent;
    }

    @Bind(R.id.register_mail)
    EditText register_mail;
    @Bind(R.id.register_password)
    EditText register_password;
    @Bind(R.id.register_password_again)
    EditText register_password_again;
    @Bind(R.id.register_submit)
    View register_submit;
    @Bind(R.id.register_username)
    EditText register_username;
    private IRequestCallback<String> mCallback;
    /**
     * Holds the token from the launching intent. acquireArguments replaces it, with null when the
     * extra is absent.
     */
    private String mAccessToken = null;
    /**
     * Password of the pending request, kept so the success callback can store its hash.
     */
    String mPassword;

    @Override
    public void acquireArguments (Intent intent) {
        mAccessToken = intent.getStringExtra ("access_token");
    }

    @Override
    public void attachCallbacks () {
    }

    @Override
    public void configActivity () {
    }

    @Override
    public void createMenu () {
        setToolbarTitle (R.string.app_register);
        setToolbarNavigation (R.drawable.pad_fragment_back);
    }

    @Override
    public void enquiryViews () {
    }

    @Override
    public void establishCallbacks () {
        mCallback = new IRequestCallback<String> () {
            @Override
            public void onFailure (IRequestExecutor executor, String request) {
                // Re-enables the button so the user can retry after a connection failure.
                register_submit.setEnabled (true);
                showToast (R.string.connection_failure);
            }

            @Override
            public void onSuccess (IRequestExecutor executor, String request, String response) {
                ObjectResult result = Parser.parseString (response, "error", "data", "msg");

                // Flag 0 is success. Any other flag re-enables the button and appends the parsed
                // message to the failure text.
                if (result.getFlag () == 0) {
                    showToast (R.string.register_success);
                    // Only the MD5 of the submitted password is stored here.
                    UserManager.getInstance ().setPassword (StringUtil.toMD5 (mPassword));
                    // -1 is Activity.RESULT_OK, reported to the launching activity.
                    setResult (-1);
                    onBackPressed (1500L);
                } else {
                    register_submit.setEnabled (true);
                    showToast (getString (R.string.register_failure) + result.getMessage ());
                }
            }
        };
    }

    @Override
    public int getLayoutId () {
        return R.layout.activity_register_qq;
    }

    @Override
    public int getToolbarMenuId () {
        return 0;
    }

    @Override
    public boolean onMenuItemClick (MenuItem item) {
        return false;
    }

    @OnClick(R.id.register_submit)
    void onSubmitClick () {
        String username = register_username.getText ().toString ().trim ();
        String mail = register_mail.getText ().toString ().trim ();
        String password = register_password.getText ().toString ().trim ();
        String passwordAgain = register_password_again.getText ().toString ().trim ();

        // Checks run in order (username, mail present, mail format, password present, then match)
        // and stop at the first failure with one toast. For example, "abc" and " abc " match after
        // trimming and pass.
        if (username.length () == 0) {
            showToast (R.string.register_username_empty);
        } else if (mail.length () == 0) {
            showToast (R.string.register_mail_empty);
        } else if (!StringUtil.isValidMail (mail)) {
            showToast (R.string.register_mail_wrong);
        } else if (password.length () == 0) {
            showToast (R.string.register_password_empty);
        } else if (!passwordAgain.equals (password)) {
            showToast (R.string.register_password_again_wrong);
        } else {
            // passwordAgain equals password at this point, so either one could be kept.
            mPassword = passwordAgain;
            // Stays disabled until the callback answers, so repeated taps cannot send a second
            // request.
            register_submit.setEnabled (false);
            LoaderHelper.makeStringExecutor ()
                    .request (API.register (this, username, password, mail, mAccessToken))
                    .execute (this, mCallback);
        }
    }

    @Override
    public void startAction () {
    }
}
