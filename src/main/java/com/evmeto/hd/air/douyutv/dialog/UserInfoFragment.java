/*
 * Shows either a login form or the stored user's profile inside one full-screen dialog, and
 * switches between them through a main-thread Handler. The Handler's message codes are 1 (show and
 * fill the profile), 2 (go back to the form), 3 (re-enable the form) and 4 (lock the form during a
 * request). attemptLogin validates the input, locks the form, and after a delay calls
 * APIInvoke.login with an MD5 hash of the password. The callback built by createLoginCallback
 * stores the user, shows the profile, notifies the OnLoginBack listener and may send local
 * broadcasts. A local receiver for the action "USERINFO_FRAGMENT" lets other code push login
 * results in, and the loggedIn flag chosen at construction decides which panel appears first.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.WebActivity;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.UserBean;
import com.evmeto.hd.air.douyutv.callback.LoginCallback;
import com.evmeto.hd.air.douyutv.command.LoginError;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.MD5;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.evmeto.hd.air.douyutv.view.anim.RotateAnimation;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

/**
 * ValidFragment is suppressed because of the two-argument constructor; when the framework
 * recreates the fragment through the empty constructor, activity stays null and loggedIn stays
 * false. The class is also Ion's FutureCallback<Bitmap>, so handler message 1 can pass this
 * fragment as the avatar download callback.
 */
@SuppressLint("ValidFragment")
public class UserInfoFragment extends DialogFragment implements FutureCallback<Bitmap> {

    /**
     * Profile fields are bound in bindUserViews; nickname and email are filled at bind time, the
     * others only when handler message 1 runs.
     */
    protected TextView nicknameView;
    protected TextView emailView;
    protected TextView yuwanView;
    protected TextView followView;
    protected TextView qqView;
    protected TextView phoneView;
    protected ImageView avatarView;
    protected TextView logoutView;
    /**
     * Both inputs are read again when the delayed login request fires and in onSuccess, which
     * hashes the password a second time to store it with the user.
     */
    protected EditText usernameInput;
    protected EditText passwordInput;
    /**
     * Request codes passed with the forgotten-password and register web pages when those are
     * started for result.
     */
    public static final int FORGET_PWD_REQUEST_CODE = 0x0100;
    public static final int REGISTER_REQUEST_CODE = 0x0101;
    protected View rootView;
    TextView loginButton;
    LinearLayout loginContainer;
    LinearLayout userInfoContainer;
    ProgressBar progressBar;
    TextView forgetPwdView;
    TextView registerView;
    /**
     * The view that startRotateAnimation and SwapViews rotate, and whose padding applyPadLayout
     * changes.
     */
    private ViewGroup containerView;


    /**
     * Created and registered in onActivityCreated and unregistered in onDestroy, so onDestroy
     * relies on onActivityCreated having run.
     */
    BroadcastReceiver receiver;
    /**
     * Only the two-argument constructor sets this; onError shows its toast through it.
     */
    FragmentActivity activity;
    /**
     * The initial value picks the visible panel in onActivityCreated and decides whether
     * onDestroyView hides the keyboard; login success sets it true, while logout(View) and message
     * 2 set it false.
     */
    boolean loggedIn = false;
    /**
     * Set to true when the password field's Done action starts a login.
     */
    boolean submittedByKey = false;
    /**
     * Notified after a successful login, after the delayed logout(View), and after the logout text
     * is clicked.
     */
    OnLoginBack loginBackListener;

    /**
     * Used when the framework re-creates the fragment; every field keeps its default, so the login
     * form is shown first.
     */
    public UserInfoFragment() {

    }

    /**
     * login = true starts on the profile panel instead of the login form.
     */
    public UserInfoFragment(FragmentActivity activity, boolean login) {
        this.activity = activity;
        this.loggedIn = login;
    }

    @Override
    public void onCompleted(Exception e, Bitmap bitmap) {
        onAvatarLoaded(e, bitmap);
    }

    /**
     * Exceptions are ignored; a failed or null download leaves whatever image the avatar view
     * already had.
     */
    public void onAvatarLoaded(Exception e, Bitmap bitmap) {
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The keyboard is only hidden when the login form was the active panel, since only its
        // inputs could hold focus.
        if (!loggedIn) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        // If a stored user with an unexpired token is present when the dialog's view goes away,
        // the application-level login is started.
        if (UserInfoManger.getInstance().isLoggedIn()
                && !UserInfoManger.getInstance().isTokenExpired()) {
            SoraApplication.getInstance().login();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.getInstance returns one app-wide instance, so unregistering
        // through the activity reaches the same manager that registration used with the
        // application context.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                receiver);
    }

    public void setLoginBackListener(OnLoginBack loginBackListener) {
        this.loginBackListener = loginBackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        // requestFeature must be called before content is set on the window, which DialogFragment
        // does after this method returns; fullscreen hides the status bar, and touching outside
        // cancels the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        rootView = inflater.inflate(R.layout.pad_fragment_userinfo, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Order matters: applyPadLayout reads containerView and avatarView from bindUserViews and
        // the inputs from initLoginViews, and the handler cases touch views bound by both.
        receiver = new UserInfoBroadcastReceiver();
        IntentFilter f = new IntentFilter("USERINFO_FRAGMENT");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(receiver, f);
        bindUserViews();
        initLoginViews();
        applyPadLayout();

        if (loggedIn) {
            loginContainer.setVisibility(View.GONE);
            userInfoContainer.setVisibility(View.VISIBLE);
        } else {
            loginContainer.setVisibility(View.VISIBLE);
            userInfoContainer.setVisibility(View.GONE);
        }
        // A stored user with a valid token overrides the panel chosen above: message 1 switches to
        // the profile and fills it, even when loggedIn was false.
        if (UserInfoManger.getInstance().isLoggedIn()
                && !UserInfoManger.getInstance().isTokenExpired()) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Clears the stored user at once, then keeps a progress dialog up for 2000 ms before notifying
     * the listener; the panels are not switched and the fragment is not dismissed here.
     */
    public void logout(View v) {
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "正在注销..", true);

        loggedIn = false;

        UserInfoManger.getInstance().clearUser();

        // postDelayed on the decor view runs the Runnable on the main thread, so dismissing the
        // progress dialog and the listener call happen on the UI thread.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                if (loginBackListener != null) {
                    loginBackListener.onLoginBack();
                }
            }
        }, 2000l);

    }

    /**
     * Hides the soft keyboard attached to the window that holds the given view.
     */
    private void hideKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Binds the login form and wires its three entry points: the login button, the password
     * field's Done key, and the forgotten-password and register links.
     */
    private void initLoginViews() {

        usernameInput = (EditText) getView().findViewById(R.id.login_uid);
        loginButton = (TextView) getView().findViewById(R.id.login);
        passwordInput = (EditText) getView().findViewById(R.id.login_pwd);
        progressBar = (ProgressBar) getView().findViewById(R.id.login_progress);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                attemptLogin();
            }
        });

        passwordInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only IME_ACTION_DONE starts a login and consumes the event; any other
                        // action returns false so the system handles it as usual.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            submittedByKey = true;
                            attemptLogin();
                            return true;
                        }
                        return false;
                    }
                });

        loginContainer = (LinearLayout) getView().findViewById(
                R.id.pad_login_container);

        forgetPwdView = (TextView) getView().findViewById(R.id.forget_pwd_txt);
        registerView = (TextView) getView().findViewById(R.id.register_txt);

        // One listener instance serves both links and tells them apart by view id.
        ClickListener clickListener = new ClickListener();
        forgetPwdView.setOnClickListener(clickListener);
        registerView.setOnClickListener(clickListener);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Ids other than the two links fall through the switch and do nothing.
            switch (v.getId()) {
                case R.id.forget_pwd_txt:
                    //忘记密码
                    openWebPage(APIInvoke.getInstance().getFindPasswordUrl(), "找回密码", FORGET_PWD_REQUEST_CODE);
                    break;
                case R.id.register_txt:
                    //注册
                    openWebPage(APIInvoke.getInstance().getRegisterUrl(), "注册账号", REGISTER_REQUEST_CODE);
                    break;
            }

        }
    }

    /**
     * The target URL and title travel in a Bundle under the keys "url" and "title", and the
     * request code identifies the page when it is started for result.
     */
    private void openWebPage(String url, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        SwitchUtil.startSlideActivityForResult(getActivity(), WebActivity.class, bundle, requestCode);
    }

    /**
     * The checks run in order (network, username, password), and the first failure shows a toast
     * and stops. For example, with both fields empty only the username prompt appears. Each check
     * only rejects text of length 0, so whitespace counts as input.
     */
    public void attemptLogin() {

        if (!((SoraApplication) (getActivity().getApplication()))
                .isNetworkAvailable()) {
            ToastHelper.getInstance().showNetworkErrorToast(getActivity());
        } else if (usernameInput.getText().toString().length() < 1) {
            ToastHelper.getInstance().showActivityToast(getActivity(),
                    "请输入用户名..");
        } else if (passwordInput.getText().toString().length() < 1) {
            ToastHelper.getInstance().showActivityToast(getActivity(),
                    "请输入密码..");
        } else {
            // Message 4 locks the form before the 3000 ms wait. The inputs are read inside the
            // Runnable after that wait, and because they are disabled in the meantime, the values
            // sent are the ones that were typed.
            handler.sendEmptyMessage(4);
            getActivity().getWindow().getDecorView()
                    .postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Only the MD5 hash of the password is passed to the API, never the
                            // raw text.
                            APIInvoke.getInstance().login(
                                    SoraApplication.getInstance(),
                                    usernameInput.getText().toString(),
                                    MD5.encode(passwordInput.getText().toString()),
                                    createLoginCallback());
                        }
                    }, 3000l);

        }

    }

    /**
     * Protected, so a subclass can supply its own callback. On success, the user is stored with
     * the hashed password, the profile is shown, the listener is told, and broadcasts may follow.
     */
    protected LoginCallback createLoginCallback() {
        return new LoginCallback() {

            @Override
            public void onSuccess(UserBean u) {
                // The bean from the server gets the hash of the current password field before
                // saveUser, so the stored user carries the credential used for this login.
                u.setPwd(MD5.encode(passwordInput.getText().toString()));
                UserInfoManger.getInstance().saveUser(u);
                loggedIn = true;
                handler.sendEmptyMessage(1);
                if (loginBackListener != null) {
                    LogUtil.d("tag", "onLoginBack");
                    loginBackListener.onLoginBack();
                }
                // One Bundle carrying a LoginError with code "200" under "user" is reused for both
                // broadcasts. Each broadcast is guarded by its own flag, so none, one or both may
                // be sent.
                Bundle bundle = new Bundle();
                LoginError ee = new LoginError("200", "登录");
                bundle.putSerializable("user", ee);
                if (SoraApplication.getInstance().isDebug) {
                    Intent intent = new Intent("RELOAD_FRAGMENT");
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(
                            getActivity().getApplicationContext())
                            .sendBroadcast(intent);
                }
                if (SoraApplication.getInstance().isOffline) {
                    Intent intent_offline = new Intent(
                            "HISTORY_RELOAD_FRAGMENT");
                    intent_offline.putExtras(bundle);
                    LocalBroadcastManager.getInstance(
                            getActivity().getApplicationContext())
                            .sendBroadcast(intent_offline);
                }

            }

            @Override
            public void onError(String msg) {
                // A null msg skips everything below, so message 3 is not sent and the form stays
                // locked.
                if (msg != null) {
                    LogUtil.d("tag", "msg:" + msg);
                    // The known codes "205", "204", "201" and "202" are replaced with readable
                    // text; any other string is shown as received. For example, "204" becomes the
                    // no-such-user message.
                    switch (msg) {
                        case "205":
                            msg = "密码不正确..";
                            break;
                        case "204":
                            msg = "此用户不存在..";
                            break;
                        case "201":
                            msg = "用户名未输入..";
                            break;
                        case "202":
                            msg = "密码未输入..";
                            break;
                    }
                    // Message 3 undoes the lock from message 4 so the user can retry.
                    handler.sendEmptyMessage(3);
                    // The toast goes through the activity field, which is null after framework
                    // re-creation; the caught NullPointerException makes that case skip the toast
                    // silently.
                    try {
                        ToastHelper.getInstance().showActivityToast(activity, msg);
                    } catch (NullPointerException e) {
                    }

                }

            }
        };
    }

    /**
     * Binds the profile panel and attaches the logout handler. Nickname and email are filled from
     * the stored user right away; the remaining fields wait for message 1.
     */
    protected void bindUserViews() {
        followView = (TextView) getView().findViewById(R.id.pad_userinfo_follow);
        yuwanView = (TextView) getView().findViewById(R.id.pad_userinfo_yuwan);
        logoutView = (TextView) getView().findViewById(R.id.pad_userinfo_logout);
        // Unlike logout(View), this clears the user and dismisses the dialog immediately, then
        // notifies the listener and may broadcast a LoginError with code "206".
        logoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfoManger.getInstance().clearUser();
                UserInfoFragment.this.dismiss();
                if (loginBackListener != null) {
                    loginBackListener.onLoginBack();
                }
                Bundle bundle = new Bundle();
                LoginError ee = new LoginError("206", "注销");
                bundle.putSerializable("user", ee);
                if (SoraApplication.getInstance().isDebug) {
                    Intent intent = new Intent("RELOAD_FRAGMENT");
                    // Here the Bundle is stored as the nested extra "user", whereas onSuccess
                    // merges it with putExtras, so receivers find it in a different place for each
                    // event.
                    intent.putExtra("user", bundle);
                    LocalBroadcastManager.getInstance(
                            getActivity().getApplicationContext())
                            .sendBroadcast(intent);
                }
                if (SoraApplication.getInstance().isOffline) {
                    Intent intent_offline = new Intent(
                            "HISTORY_RELOAD_FRAGMENT");
                    intent_offline.putExtra("user", bundle);
                    LocalBroadcastManager.getInstance(
                            getActivity().getApplicationContext())
                            .sendBroadcast(intent_offline);
                }
            }
        });

        emailView = (TextView) getView().findViewById(R.id.pad_userinfo_email);
        qqView = (TextView) getView().findViewById(R.id.pad_userinfo_qq);
        phoneView = (TextView) getView().findViewById(R.id.pad_userinfo_phone);
        nicknameView = (TextView) getView().findViewById(R.id.pad_userinfo_nicker);
        avatarView = (ImageView) getView().findViewById(R.id.pad_userinfo_avatar);
        containerView = (ViewGroup) getView().findViewById(R.id.container);
        userInfoContainer = (LinearLayout) getView().findViewById(R.id.pad_userinfo_container);

        nicknameView.setText(UserInfoManger.getInstance().getString2("nickname"));
        emailView.setText(UserInfoManger.getInstance().getString2("email"));


    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Switches to the profile panel, fills every field from UserInfoManger, and starts
                // an avatar download whose result comes back through onCompleted.
                case 1:
                    loginContainer.setVisibility(View.GONE);
                    userInfoContainer.setVisibility(View.VISIBLE);
                    // noCache makes Ion fetch the avatar URL again instead of reusing a cached
                    // copy, so a changed image at the same URL is shown.
                    Builders.Any.B b = Ion
                            .with(SoraApplication.getInstance()) // 获取当前context
                            .load(UserInfoManger.getInstance().getString2("avatar"))
                            .noCache();
                    b.asBitmap().setCallback(UserInfoFragment.this);
                    yuwanView.setText(UserInfoManger.getInstance().getString2("gold1"));
                    followView.setText(UserInfoManger.getInstance().getString2("follow"));
                    phoneView.setText(UserInfoManger.getInstance().getString2("mobile_phone"));
                    qqView.setText(UserInfoManger.getInstance().getString2("qq"));
                    nicknameView.setText(UserInfoManger.getInstance().getString2("nickname"));
                    emailView.setText(UserInfoManger.getInstance().getString2("email"));

                    break;
                // Sent by the receiver on code "205" after the stored user is cleared; the dialog
                // stays open on the login form.
                case 2:
                    //不关闭fragment，留在登录界面
                    loggedIn = false;
                    loginContainer.setVisibility(View.VISIBLE);
                    userInfoContainer.setVisibility(View.GONE);
                    break;
                // Restores every flag that message 4 turned off, then puts focus back in the
                // username field.
                case 3:
                    progressBar.setVisibility(View.GONE);
                    loginButton.setEnabled(true);
                    usernameInput.setFocusable(true);
                    usernameInput.setFocusableInTouchMode(true);
                    passwordInput.setFocusable(true);
                    passwordInput.setEnabled(true);
                    usernameInput.setEnabled(true);
                    passwordInput.setFocusableInTouchMode(true);
                    usernameInput.requestFocus();
                    forgetPwdView.setEnabled(true);
                    registerView.setEnabled(true);
                    break;
                // Disables the links, button and both inputs and shows the progress bar while a
                // login request is pending.
                case 4:
                    forgetPwdView.setEnabled(false);
                    registerView.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    loginButton.setEnabled(false);
                    usernameInput.setFocusable(false);
                    usernameInput.setEnabled(false);
                    usernameInput.setFocusableInTouchMode(false);
                    passwordInput.setFocusableInTouchMode(false);
                    passwordInput.setEnabled(false);
                    passwordInput.setFocusable(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Applies only when DeviceUtils reports the matching device. setTextSize(12) is read as sp,
     * while the padding, margin, width and height numbers are raw pixels.
     */
    private void applyPadLayout() {

        if (DeviceUtils.isSamsungN900()) {

            containerView.setPadding(0, 10, 0, 10);
            // The avatar is set to 60 by 60 here and to 75 by 75 further down; the later
            // assignment is the one that stays.
            avatarView.getLayoutParams().width = (60);
            avatarView.getLayoutParams().height = (60);
            ((TextView) getView().findViewById(R.id.data_textview))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_logout))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_nicker))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_nicker))
                    .setPadding(5, 5, 5, 5);
            ((TextView) getView().findViewById(R.id.pad_userinfo_yuwan))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_follow))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.yuwan))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.following))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.email))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_email))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.qq))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_qq))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.phone))
                    .setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_userinfo_phone))
                    .setTextSize(12);
            ((ImageView) getView().findViewById(
                    R.id.pad_userinfo_avatar)).getLayoutParams().width = (75);
            ((ImageView) getView().findViewById(
                    R.id.pad_userinfo_avatar)).getLayoutParams().height = (75);
            // Full width with a 15 px top margin for the profile table.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 15, 0, 0);
            ((TableLayout) getView().findViewById(R.id.table))
                    .setLayoutParams(params);
            ((TextView) getView().findViewById(R.id.login_textview))
                    .setTextSize(12);
            ((ImageView) getView().findViewById(R.id.login_adatr))
                    .getLayoutParams().width = (75);
            ((ImageView) getView().findViewById(R.id.login_adatr))
                    .getLayoutParams().height = (75);
            ((ImageView) getView().findViewById(R.id.account_imageview))
                    .getLayoutParams().height = (35);
            ((ImageView) getView().findViewById(R.id.account_imageview))
                    .getLayoutParams().width = (35);
            ((ImageView) getView().findViewById(R.id.password_imageview))
                    .getLayoutParams().width = (35);
            ((ImageView) getView().findViewById(R.id.password_imageview))
                    .getLayoutParams().height = (35);
            ((TextView) getView().findViewById(R.id.login))
                    .setPadding(5, 5, 5, 5);
            ((TextView) getView().findViewById(R.id.login)).setTextSize(12);
            usernameInput.setPadding(5, 5, 5, 5);
            usernameInput.setTextSize(12);
            passwordInput.setTextSize(12);
            passwordInput.setPadding(5, 5, 5, 5);
            forgetPwdView.setTextSize(12);
            registerView.setTextSize(12);

            LinearLayout.LayoutParams editContainerLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 40 px margin on every side of the input block.
            editContainerLayoutParams.setMargins(40, 40, 40, 40);
            ((LinearLayout) getView().findViewById(R.id.edit_container))
                    .setLayoutParams(editContainerLayoutParams);

            // The divider is 1 px tall, with a 10 px left margin and an 80 px bottom margin.
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineLayoutParams.setMargins(10, 0, 0, 80);
            getView().findViewById(R.id.lines).setLayoutParams(
                    lineLayoutParams);

            progressBar.getLayoutParams().width = (40);
            progressBar.getLayoutParams().height = (40);

        }


    }

    /**
     * Runs the first half of a 3D flip for 500 ms about the container's centre, with depth 310 and
     * the reverse flag set. fillAfter keeps the final frame until SwapViews starts the second
     * half. The centre comes from the current size, so an unmeasured container with width 0 would
     * pivot at 0,0.
     */
    private void startRotateAnimation(int direction, float start, float end) {
        final float centerX = containerView.getWidth() / 2.0f;
        final float centerY = containerView.getHeight() / 2.0f;
        RotateAnimation rotation =
                new RotateAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(direction));
        containerView.startAnimation(rotation);

    }

    /**
     * Carries the direction from the first half of the flip to SwapViews.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int direction;

        private DisplayNextView(int direction) {
            this.direction = direction;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting defers the swap until after the animation callback returns.
            containerView.post(new SwapViews(direction));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * Shows the profile panel, then plays the second half of the flip for 300 ms with
     * deceleration; fillAfter is false, so the container returns to its untransformed state at the
     * end.
     */
    private final class SwapViews implements Runnable {
        private final int direction;

        public SwapViews(int direction) {
            this.direction = direction;
        }

        public void run() {
            final float centerX = containerView.getWidth() / 2.0f;
            final float centerY = containerView.getHeight() / 2.0f;
            RotateAnimation rotation;
            // The direction sets the end angle: for example, 0 rotates from 90 to 180, while -1
            // rotates from 90 back to 0.
            if (direction > -1) {
                loginContainer.setVisibility(View.GONE);
                userInfoContainer.setVisibility(View.VISIBLE);
                rotation = new RotateAnimation(90, 180, centerX, centerY, 310.0f, false);

            } else {
                loginContainer.setVisibility(View.GONE);
                userInfoContainer.setVisibility(View.VISIBLE);
                rotation = new RotateAnimation(90, 0, centerX, centerY, 310.0f, false);
            }
            rotation.setDuration(300);
            rotation.setFillAfter(false);
            rotation.setInterpolator(new DecelerateInterpolator());
            containerView.startAnimation(rotation);
        }
    }

    /**
     * Callback to the host, called after a login succeeds and after either logout path.
     */
    public interface OnLoginBack {
        public void onLoginBack();
    }


    /**
     * Senders must put a Bundle under the extra "loginerror" with a LoginError also under
     * "loginerror", since both are read without null checks. Code "200" shows the profile; "205"
     * clears the stored user and returns to the form; any other code is ignored.
     */
    private class UserInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("loginerror");
            LoginError error = (LoginError) bundle
                    .getSerializable("loginerror");
            // Comparing from the literal side means a null code matches neither branch instead of
            // throwing.
            if ("200".equals(error.getCode())) {
                handler.sendEmptyMessage(1);
            } else if ("205".equals(error.getCode())) {
                //清除数据
                UserInfoManger.getInstance().clearUser();
                handler.sendEmptyMessage(2);
            }

        }
    }
}
