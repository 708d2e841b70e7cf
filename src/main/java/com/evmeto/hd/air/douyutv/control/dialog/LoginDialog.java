/*
 * Runs a login dialog with two panels, switched by sliding animations: one offers third-party
 * authorisation through ShareUtil, the other holds a name and password form. Every login path
 * disables the QQ, Weibo and submit buttons before handing off to TokenHelper or the Umeng auth
 * listener, and every failure, cancel, error or success callback re-enables them. A successful
 * login sends "success" to the hosting activity and dismisses the dialog. Dismissing resets the
 * form, logs out if the session has no user, and sends "dismiss"; activities opened for a
 * forgotten password or registration show a toast on an OK result.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.RegisterActivity;
import com.evmeto.hd.air.douyutv.control.activity.WebViewActivity;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.misc.widgets.animators.ViewAnimator;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import tv.douyu.danmaku.ShareUtil;
import tv.douyu.model.bean.NewUser;
import tv.douyu.singleton.SessionManager;

@InjectLayout
public class LoginDialog extends DialogFramework {
    /**
     * Request codes passed to start and matched in onActivityResult; LOGIN_OAUTH is used when
     * registering a new third-party user.
     */
    private static final int LOGIN_FORGET = 1;
    private static final int LOGIN_OAUTH = 2;
    private static final int LOGIN_REGISTER = 3;

    public static LoginDialog create() {
        return new LoginDialog();
    }

    @InjectView
    View dialog_login_douyu;
    @InjectView
    View dialog_login_oauth;
    @InjectView
    View login_back;
    @InjectView
    EditText login_douyu_nickname;
    @InjectView
    EditText login_douyu_password;
    @InjectView
    View login_douyu_submit;
    @InjectView
    View login_qq;
    @InjectView
    View login_weibo;
    private ViewAnimator mDouyuAnimator;
    private ViewAnimator mOauthAnimator;
    /**
     * The handler is created with the dialog, so it posts to the looper of the thread that
     * constructed it; the auth listener uses it to touch views from its cancel and error
     * callbacks.
     */
    private Handler mHandler = new Handler();
    private TokenHelper.ILoginCallback mLoginCallback = new TokenHelper.ILoginCallback() {
        @Override
        public void onFailure(String errorStr) {
            Logger.d("login check failure");
            login_qq.setEnabled(true);
            login_weibo.setEnabled(true);
            login_douyu_submit.setEnabled(true);
        }

        @Override
        public void onSuccess() {
            Logger.d("login check success");
            login_qq.setEnabled(true);
            login_weibo.setEnabled(true);
            login_douyu_submit.setEnabled(true);

            // Success is reported to the host before dismiss is called, so the host gets "success"
            // ahead of the "dismiss" that onDismiss sends.
            sendDataToActivity("success", null);
            dismiss();
        }
    };
    private TokenHelper.IOauthLoginCallback mOauthLoginCallback = new TokenHelper.IOauthLoginCallback() {
        @Override
        public void onFailure(String errorStr) {
            login_qq.setEnabled(true);
            login_weibo.setEnabled(true);
            login_douyu_submit.setEnabled(true);
        }

        @Override
        public void onNewUser(int loginType, NewUser mNewUser) {
            login_qq.setEnabled(true);
            login_weibo.setEnabled(true);
            login_douyu_submit.setEnabled(true);
            // A new third-party user goes to registration with the login type, union id and
            // avatar; an OK result from there shows the register toast.
            start(RegisterActivity.create(getContext(), loginType, mNewUser.getUnion_id(), mNewUser.getAvatar()), LOGIN_OAUTH);
        }

        @Override
        public void onSuccess() {
            login_qq.setEnabled(true);
            login_weibo.setEnabled(true);
            login_douyu_submit.setEnabled(true);

            sendDataToActivity("success", null);
            dismiss();
        }
    };
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideToast();
                    login_qq.setEnabled(true);
                    login_weibo.setEnabled(true);
                    login_douyu_submit.setEnabled(true);
                }
            });

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Maps the platform to a login type number and picks the id and token keys that
            // platform returns; an unlisted platform keeps type 0 and null values. For example,
            // SHARE_MEDIA.SINA with uid 123 and only access_token abc gives type 4, openId 123 and
            // token abc.
            int loginType = 0;
            String accessToken = null;
            String openId = null;
            switch (share_media) {
                case SINA:
                    loginType = 4;
                    openId = map.get("uid");
                    accessToken = map.get("access_key");
                    // A SINA reply may carry the token under access_key or access_token; the
                    // second key is read only when the first is empty or missing.
                    if (TextUtils.isEmpty(accessToken)) {
                        accessToken = map.get("access_token");
                    }
                    break;
                case WEIXIN:
                    loginType = 3;
                    openId = map.get("unionid");
                    accessToken = map.get("access_token");
                    break;
                case QQ:
                    loginType = 1;
                    openId = "YOUR_QQ_APP_ID";
                    accessToken = map.get("access_token");
                    break;
            }
            // The buttons stay disabled here, and mOauthLoginCallback re-enables them in each of
            // its outcomes.
            TokenHelper.oauthLogin(getActivity(), loginType, openId, accessToken, mOauthLoginCallback);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    login_qq.setEnabled(true);
                    login_weibo.setEnabled(true);
                    login_douyu_submit.setEnabled(true);
                    showToast("登录出错，请重试！");
                }
            });
        }
    };

    @Override
    public void argument(Bundle savedInstanceState) {
        // Touches outside the dialog no longer dismiss it, so login_close becomes the way to close
        // it from the view.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void config() {
        // The animators are built in config because both panels must already be injected.
        mOauthAnimator = ViewAnimator.animate(dialog_login_oauth);
        mDouyuAnimator = ViewAnimator.animate(dialog_login_douyu);
    }

    private void hideIme() {
        ViewUtil.hideInputMethod(login_douyu_nickname);
        ViewUtil.hideInputMethod(login_douyu_password);
    }

    @Override
    public void launch() {
    }

    @InjectClick
    void login_back() {
        hideIme();
        // Reverses login_douyu: with a measured width of 600, the OAuth panel moves from -600 to 0
        // and the form panel from 0 to 600. Both offsets use dialog_login_oauth's width.
        mOauthAnimator
                .xStart(-dialog_login_oauth.getMeasuredWidth())
                .xEnd(0)
                .start();
        mDouyuAnimator
                .xStart(0)
                .xEnd(dialog_login_oauth.getMeasuredWidth())
                .start();
        login_back.setVisibility(View.INVISIBLE);
    }

    @InjectClick
    void login_close() {
        dismiss();
    }

    @InjectClick
    void login_douyu() {
        // Slides the OAuth panel out to the left and the form in from the right; a width of 600
        // gives 0 to -600 and 600 to 0. getMeasuredWidth is 0 until the panel has been laid out.
        mOauthAnimator
                .xStart(0)
                .xEnd(-dialog_login_oauth.getMeasuredWidth())
                .start();
        mDouyuAnimator
                .xStart(dialog_login_oauth.getMeasuredWidth())
                .xEnd(0)
                .visibilityStart(View.VISIBLE)
                .start();
        login_back.setVisibility(View.VISIBLE);
    }

    @InjectClick
    void login_douyu_forget() {
        start(WebViewActivity.create(getContext(), "忘记密码", "https://capi.douyucdn.cn/member/findpassword?mobile=true&hide=login&client_sys=android"), LOGIN_FORGET);
    }

    @InjectClick
    void login_douyu_register() {
        start(RegisterActivity.create(getContext()), LOGIN_REGISTER);
    }

    @InjectClick
    void login_douyu_submit() {
        // Returns early while a login is pending, so repeated calls do not start a second check.
        if (!login_douyu_submit.isEnabled())
            return;

        String nickName = login_douyu_nickname.getText().toString().trim();
        // The name is trimmed but the password is kept as typed, so surrounding spaces count as
        // part of it; an empty value for either shows a toast and stops.
        String password = login_douyu_password.getText().toString();
        if (nickName.length() == 0) {
            showToast(R.string.login_username_empty);
            return;
        }
        if (password.length() == 0) {
            showToast(R.string.login_password_empty);
            return;
        }

        ViewUtil.hideInputMethod(login_douyu_nickname);
        ViewUtil.hideInputMethod(login_douyu_password);

        // The buttons stay disabled until mLoginCallback reports either outcome.
        login_qq.setEnabled(false);
        login_weibo.setEnabled(false);
        login_douyu_submit.setEnabled(false);
        TokenHelper.loginCheck2(getActivity(), nickName, password, mLoginCallback);
    }

    @InjectClick
    void login_protocol() {
        start(WebViewActivity.create(getContext(), "用户协议", "https://capi.douyucdn.cn//protocal/client"));
    }

    @InjectClick
    void login_qq() {
        showToast("正在获取QQ授权信息 …", -1L);
        // All three login buttons are disabled before ShareUtil starts authorisation, and
        // mAuthListener or mOauthLoginCallback turns them back on.
        login_qq.setEnabled(false);
        login_weibo.setEnabled(false);
        login_douyu_submit.setEnabled(false);
        ShareUtil.oauthVerify(getActivity(), SHARE_MEDIA.QQ, mAuthListener);
    }

    @InjectClick
    void login_weibo() {
        // This is the same flow as login_qq, with SHARE_MEDIA.SINA as the platform.
        showToast("正在获取新浪微博授权信息 …", -1L);
        login_qq.setEnabled(false);
        login_weibo.setEnabled(false);
        login_douyu_submit.setEnabled(false);
        ShareUtil.oauthVerify(getActivity(), SHARE_MEDIA.SINA, mAuthListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results show a toast, and other result codes are ignored; LOGIN_OAUTH and
        // LOGIN_REGISTER share the same toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_FORGET:
                    showToast(R.string.forgot_submitted);
                    break;
                case LOGIN_OAUTH:
                case LOGIN_REGISTER:
                    showToast(R.string.register_success);
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the dialog so the next showing starts with enabled buttons and empty fields.
        hideIme();

        login_qq.setEnabled(true);
        login_weibo.setEnabled(true);
        login_douyu_submit.setEnabled(true);

        login_douyu_nickname.setText("");
        login_douyu_password.setText("");

        // This runs before "dismiss" is sent, so when no user was stored, logout has already been
        // called by the time the host is told.
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.getUser() == null) {
            sessionManager.logout(getContext());
        }
        sendDataToActivity("dismiss", null);
        super.onDismiss(dialog);
    }
}
