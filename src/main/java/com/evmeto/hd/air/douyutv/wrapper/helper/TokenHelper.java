package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.control.dialog.LoginDialog;
import com.geetest.sdk.GT3GeetestUtils;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.utils.JsonUtil;
import com.quamedor.easyapp.misc.widgets.toast.Toaster;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.WeakHashMap;

import sdk.GeeTest3SecondValidateBean;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.NewUser;
import tv.douyu.model.bean.SSOToken;
import tv.douyu.model.bean.User;
import tv.douyu.singleton.SessionManager;

/**
 * 登录验证
 */
public class TokenHelper {
    /**
     * Bound to the looper of the thread that first initialises this class. Captcha error and
     * failure handling is posted through it.
     */
    private static Handler mHandler = new Handler();
    /**
     * Keys are held weakly, one login dialog and one captcha helper per activity, reused until
     * removed.
     */
    private static WeakHashMap<FragmentActivity, LoginDialog> mLoginDialogMap = new WeakHashMap<>();
    private static WeakHashMap<FragmentActivity, GT3GeetestUtils> mUtilsMap = new WeakHashMap<>();

    private static boolean checkLoginGeetest2(final FragmentActivity activity, final String nickname, final String password, String result, final IRequestCallback<String> geetestCallback) {
        Toaster.hide(activity);
        try {
            JSONObject resultObject = JSON.parseObject(result);
            // A response with error 81 and non-empty gt, challenge and success in data starts the
            // captcha. Any other response returns false so the caller parses it as a normal
            // result. A missing "error" unboxes null, and the exception lands in the catch below.
            if (resultObject.getInteger("error") == 81) {
                JSONObject geetest = resultObject.getJSONObject("data");
                if (geetest != null && !TextUtils.isEmpty(geetest.getString("gt")) && !TextUtils.isEmpty(geetest.getString("challenge")) && !TextUtils.isEmpty(geetest.getString("success"))) {
                    final GT3GeetestUtils gt3GeetestUtils = getOrCreateGeeTestUtil(activity);
                    gt3GeetestUtils.setGtListener(new GT3GeetestUtils.GT3Listener() {
                        @Override
                        public Map<String, String> captchaHeaders() {
                            return null;
                        }

                        @Override
                        public void gtreg() {

                        }

                        @Override
                        public boolean gtSetIsCustom() {
                            return true;
                        }

                        @Override
                        public Map<String, String> gt3SecondResult() {
                            return null;
                        }

                        @Override
                        public void gt3FirstResult(org.json.JSONObject jsonObject) {

                        }

                        @Override
                        public void gt3DialogReady() {

                        }

                        @Override
                        public void gt3CloseDialog() {
                            // Closing or cancelling the captcha reports onSuccess(null).
                            // loginCheck2 turns that into onFailure(null), so the failure message
                            // can be null.
                            geetestCallback.onSuccess(null);
                        }

                        @Override
                        public void gt3DialogOnError(String s) {
                            // Only tears the captcha down. The request callback is not invoked
                            // from here.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    gt3GeetestUtils.cancelAllTask();
                                    try {
                                        gt3GeetestUtils.closeDig();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        @Override
                        public void gt3CancelDialog() {
                            geetestCallback.onSuccess(null);
                        }

                        @Override
                        public void gt3GetDialogResult(String geetest) {

                        }

                        @Override
                        public void gt3DialogSuccessResult(String geetest) {

                        }

                        @Override
                        public void gt3GetDialogResult(boolean success, String geetest) {
                            // success false is reported like a cancel. success with any empty
                            // field reports onFailure on the handler thread.
                            if (success) {
                                GeeTest3SecondValidateBean bean = JSON.parseObject(geetest, GeeTest3SecondValidateBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getChallenge()) && !TextUtils.isEmpty(bean.getSeccode()) && !TextUtils.isEmpty(bean.getValidate())) {
                                    try {
                                        // Exceptions from closing the dialog are ignored so the
                                        // resend still happens.
                                        gt3GeetestUtils.closeDig();
                                    } catch (Exception e) {
                                    }
                                    Toaster.show(activity, "正在登录…", -1L);
                                    // Resends the login with the captcha's challenge, validate and
                                    // seccode through the same geetestCallback. The reply
                                    // therefore passes through this check again, and a second
                                    // error 81 starts a new captcha.
                                    LoaderHelper.makeStringExecutor().request(ApiRequests.loginCheckWithGeetest(nickname, password, "", "", bean.getChallenge(), bean.getValidate(), bean.getSeccode()))
                                            .requestCallback(geetestCallback).execute(activity);
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            geetestCallback.onFailure();
                                        }
                                    });
                                }
                            } else {
                                geetestCallback.onSuccess(null);
                            }
                        }
                    });
                    // The SDK takes an org.json object, so the fastjson data is converted through
                    // its JSON text.
                    gt3GeetestUtils.setISonto(new org.json.JSONObject(geetest.toJSONString()));
                    gt3GeetestUtils.getGeetest(activity, "", "");
                    // True means the response has been taken over. The outcome arrives later
                    // through the listener, not through the caller.
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.d("parse geetest error " + e.getMessage());
        }
        Toaster.show(activity, "登录失败，请重试！");
        return false;
    }

    private static boolean checkRegisterGeetest2(@NonNull final FragmentActivity activity, @NonNull final String nickname, @NonNull final String password,
                                                 @NonNull final String passwordStrength, @NonNull String result, @NonNull final IRequestCallback<String> geetestCallback) {
        Toaster.hide(activity);
        try {
            JSONObject resultObject = JSON.parseObject(result);
            if (resultObject.getInteger("error") == 81) {
                JSONObject geetest = resultObject.getJSONObject("data");
                if (geetest != null && !TextUtils.isEmpty(geetest.getString("gt")) && !TextUtils.isEmpty(geetest.getString("challenge")) && !TextUtils.isEmpty(geetest.getString("success"))) {
                    final GT3GeetestUtils gt3GeetestUtils = getOrCreateGeeTestUtil(activity);
                    gt3GeetestUtils.setGtListener(new GT3GeetestUtils.GT3Listener() {

                        @Override
                        public Map<String, String> captchaHeaders() {
                            return null;
                        }

                        @Override
                        public void gtreg() {

                        }

                        @Override
                        public boolean gtSetIsCustom() {
                            return true;
                        }

                        @Override
                        public Map<String, String> gt3SecondResult() {
                            return null;
                        }

                        @Override
                        public void gt3FirstResult(org.json.JSONObject jsonObject) {

                        }

                        @Override
                        public void gt3DialogReady() {

                        }

                        @Override
                        public void gt3CloseDialog() {
                            geetestCallback.onSuccess(null);
                        }

                        @Override
                        public void gt3DialogOnError(String s) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    gt3GeetestUtils.cancelAllTask();
                                    try {
                                        gt3GeetestUtils.closeDig();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        @Override
                        public void gt3CancelDialog() {
                            geetestCallback.onSuccess(null);
                        }

                        @Override
                        public void gt3GetDialogResult(String geetest) {

                        }

                        @Override
                        public void gt3DialogSuccessResult(String geetest) {

                        }

                        @Override
                        public void gt3GetDialogResult(boolean success, String geetest) {
                            if (success) {
                                GeeTest3SecondValidateBean bean = JSON.parseObject(geetest, GeeTest3SecondValidateBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getChallenge()) && !TextUtils.isEmpty(bean.getSeccode()) && !TextUtils.isEmpty(bean.getValidate())) {
                                    try {
                                        gt3GeetestUtils.closeDig();
                                    } catch (Exception e) {
                                    }
                                    Toaster.show(activity, "正在注册…", -1L);
                                    // Resends the registration with the captcha values through the
                                    // same callback, so the reply is checked for error 81 again.
                                    LoaderHelper.makeStringExecutor().request(ApiRequests.registerCheckWithGeetest(nickname, password, passwordStrength, bean.getChallenge(), bean.getValidate(), bean.getSeccode()))
                                            .requestCallback(geetestCallback).execute(activity);
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            geetestCallback.onFailure();
                                        }
                                    });
                                }
                            } else {
                                geetestCallback.onSuccess(null);
                            }
                        }
                    });
                    gt3GeetestUtils.setISonto(new org.json.JSONObject(geetest.toJSONString()));
                    gt3GeetestUtils.getGeetest(activity, "", "");
                    return true;
                }
            }
        } catch (Exception e) {
        }
        Toaster.show(activity, "注册失败，请重试！");
        geetestCallback.onFailure();
        return false;
    }

    /**
     * The login dialog is removed from the map, so the next showUnauthorized creates a new one.
     * The captcha helper stays mapped; only its tasks are cancelled and its dialog is closed.
     */
    public static void dismiss(@NonNull FragmentActivity activity) {
        LoginDialog loginDialog = mLoginDialogMap.get(activity);
        if (loginDialog != null) {
            loginDialog.dismiss();
            mLoginDialogMap.remove(activity);
        }
        GT3GeetestUtils gt3GeetestUtils = mUtilsMap.get(activity);
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.cancelAllTask();
            try {
                gt3GeetestUtils.closeDig();
            } catch (Exception e) {
            }
        }
    }

    private static GT3GeetestUtils getOrCreateGeeTestUtil(FragmentActivity activity) {
        GT3GeetestUtils gt3GeetestUtils = mUtilsMap.get(activity);
        if (gt3GeetestUtils == null) {
            gt3GeetestUtils = new GT3GeetestUtils(activity);
            // 15 * 1000 = 15000.
            gt3GeetestUtils.settimeout(15 * 1000);
            gt3GeetestUtils.setDialogTouch(false);
            gt3GeetestUtils.getISonto();
            mUtilsMap.put(activity, gt3GeetestUtils);
        }
        return gt3GeetestUtils;
    }

    /**
     * Returns the same LoginDialog for repeated calls with one activity until dismiss() removes
     * it.
     */
    private static LoginDialog getOrCreateLoginDialog(FragmentActivity activity) {
        LoginDialog loginDialog = mLoginDialogMap.get(activity);
        if (loginDialog == null) {
            loginDialog = new LoginDialog();
            mLoginDialogMap.put(activity, loginDialog);
        }
        return loginDialog;
    }

    /**
     * synchronized only covers starting the request. The callbacks run later, outside the lock.
     */
    public static synchronized void loginCheck2(@NonNull final FragmentActivity activity, @NonNull final String nickname, @NonNull final String password,
                                                @NonNull final TokenHelper.ILoginCallback loginCallback) {
        Toaster.show(activity, "正在登录…", -1L);
        LoaderHelper.makeStringExecutor().request(ApiRequests.loginCheck(nickname, password, "", "")).requestCallback(new IRequestCallback<String>() {
            @Override
            public void onFailure() {
                Logger.d("login check2 failure");
                loginCallback.onFailure("网络连接失败");
            }

            @Override
            public void onSuccess(String s) {
                Logger.d("login check2 result=\n" + s);
                if (s == null) {
                    loginCallback.onFailure(null);
                } else if (!checkLoginGeetest2(activity, nickname, password, s, this)) {
                    ObjectResult<SSOToken> tokenObjectResult = Parser.parseObject(s, SSOToken.class, "error", "data", "data");
                    SSOToken token = tokenObjectResult.getObject();
                    if (token != null) {
                        // The token is stored before the user is loaded. If no user comes back it
                        // is cleared again, so a login without user info is not kept.
                        SessionManager.getInstance().saveSsoToken(token);
                        Toaster.show(activity, "正在获取用户信息…", -1L);
                        // If the session reports unauthorized or expired, requestUser shows the
                        // login dialog and this callback is never reached, so loginCallback gets
                        // no result.
                        TokenHelper.requestUser(activity, new IUserCallback() {
                            @Override
                            public void onUserRequested(User user) {
                                if (user == null) {
                                    Toaster.show(activity, "登录失败，请重试！");
                                    SessionManager.getInstance().saveSsoToken(null);
                                    loginCallback.onFailure("无法获得用户信息！");
                                } else {
                                    Toaster.show(activity, "登录成功！");
                                    loginCallback.onSuccess();
                                }
                            }
                        });
                    } else {
                        Toaster.show(activity, "登录失败！" + tokenObjectResult.getMessage());
                        loginCallback.onFailure(tokenObjectResult.getMessage());
                    }
                }
            }
        }).execute(activity);
    }

    public static void oauthLogin(@NonNull final FragmentActivity activity, final int authType, @NonNull String openId, @NonNull String accessToken, @NonNull final IOauthLoginCallback oauthLoginCallback) {
        Toaster.show(activity, "正在登录…", -1L);
        LoaderHelper.makeStringExecutor()
                .request(ApiRequests.unionLogin(authType, openId, accessToken))
                .requestCallback(new IRequestCallback<String>() {
                    @Override
                    public void onFailure() {
                        Logger.d("oauth failued");
                        Toaster.show(activity, "登录失败，请重试！");
                        oauthLoginCallback.onFailure("网络连接失败！");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d("oauth success " + result);
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            String data = jsonObject.getString("data");
                            // switch on a null Integer throws, so a reply without "error" ends in
                            // the catch as invalid JSON.
                            switch (jsonObject.getInteger("error")) {
                                case 0:
                                    SSOToken token = JsonUtil.toObject(data, SSOToken.class);
                                    if (token == null) {
                                        Toaster.show(activity, "登录失败！" + data);
                                        oauthLoginCallback.onFailure(data);
                                    } else {
                                        SessionManager.getInstance().saveSsoToken(token);
                                        Toaster.show(activity, "正在获取用户信息…", -1L);
                                        TokenHelper.requestUser(activity, new IUserCallback() {
                                            @Override
                                            public void onUserRequested(User user) {
                                                if (user == null) {
                                                    Toaster.show(activity, "登录失败，请重试！");
                                                    SessionManager.getInstance().saveSsoToken(null);
                                                    oauthLoginCallback.onFailure("无法获得用户信息！");
                                                } else {
                                                    Toaster.show(activity, "登录成功！");
                                                    oauthLoginCallback.onSuccess();
                                                }
                                            }
                                        });
                                    }
                                    break;
                                // -4 hands the parsed NewUser to onNewUser instead of logging in.
                                // If data does not parse, it is reported as a failure.
                                case -4:
                                    NewUser newUser = JsonUtil.toObject(data, NewUser.class);
                                    if (newUser != null) {
                                        oauthLoginCallback.onNewUser(authType, newUser);
                                    } else {
                                        Toaster.show(activity, "登录失败！" + data);
                                        oauthLoginCallback.onFailure(data);
                                    }
                                    break;
                                // These codes report the login as expired rather than failed. 902,
                                // 903 and 110008 are the same codes verifyShortToken treats as a
                                // stale short token.
                                case 120012:
                                case 120013:
                                case 902:
                                case 903:
                                case 110008:
                                    Toaster.show(activity, "登录失效！" + data);
                                    oauthLoginCallback.onFailure(data);
                                    break;
                                default:
                                    Toaster.show(activity, "登录失败！" + data);
                                    oauthLoginCallback.onFailure(data);
                                    break;
                            }
                        } catch (Exception e) {
                            Toaster.show(activity, "登录失败，请重试！");
                            oauthLoginCallback.onFailure("无效的json数据");
                        }
                    }
                })
                .execute(activity);
    }

    public static void oauthRegister(@NonNull final FragmentActivity activity, int authType, @NonNull String openId, @NonNull String accessToken, @NonNull String code, @NonNull final IOauthRegisterCallback oauthRegisterCallback) {
        Toaster.show(activity, "正在注册…", -1L);
        LoaderHelper.makeStringExecutor().request(ApiRequests.unionRegisterLogin(authType, openId, accessToken, code))
                .requestCallback(new IRequestCallback<String>() {
                    @Override
                    public void onFailure() {
                        Toaster.show(activity, "注册失败，请重试！");
                        oauthRegisterCallback.onFailure("网络连接失败！");
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Flag 0 means registered. Any other flag reports the server message.
                        ObjectResult<String> objectResult = Parser.parseString(result, "error", "data", "msg");
                        if (objectResult.getFlag() == 0) {
                            Toaster.show(activity, "注册成功！");
                            oauthRegisterCallback.onSuccess();
                        } else {
                            Toaster.show(activity, "注册失败！" + objectResult.getMessage());
                            oauthRegisterCallback.onFailure(objectResult.getMessage());
                        }
                    }
                })
                .execute(activity);
    }

    public static synchronized void registerCheck2(@NonNull final FragmentActivity activity, @NonNull final String nickname, @NonNull final String password,
                                                   @NonNull final String passwordStrength, @NonNull final IRegisterCallback registerCallback) {
        Toaster.show(activity, "正在注册…", -1L);
        LoaderHelper.makeStringExecutor().request(ApiRequests.registerCheck(nickname, password, passwordStrength)).requestCallback(new IRequestCallback<String>() {
            @Override
            public void onFailure() {
                registerCallback.onFailure("网络连接失败！");
            }

            @Override
            public void onSuccess(String s) {
                Logger.d("register check result\n" + s);
                if (s == null) {
                    registerCallback.onFailure(null);
                } else {
                    // this is reused as the captcha callback, so the captcha-checked resend is
                    // handled by this same onSuccess.
                    if (!checkRegisterGeetest2(activity, nickname, password, passwordStrength, s, this)) {
                        ObjectResult<String> stringObjectResult = Parser.parseString(s, "error", "data", "data");
                        if (stringObjectResult.getFlag() == 0) {
                            Toaster.show(activity, "注册成功！");
                            registerCallback.onSuccess();
                        } else {
                            Toaster.show(activity, "注册失败！" + stringObjectResult.getMessage());
                            registerCallback.onFailure(stringObjectResult.getMessage());
                        }
                    }
                }
            }
        }).execute(activity);
    }

    /**
     * Requests a new short token and delivers it with the original tag so the caller can retry. An
     * expired long token only shows the login dialog and does not notify tokenCallback.
     */
    private static void replaceShortToken(@NonNull final FragmentActivity activity, @NonNull final String tag, @NonNull final ITokenCallback tokenCallback) {
        SessionManager.getInstance().requestShortToken(activity, new SessionManager.TokenCallback() {
            @Override
            public void onTokenRequested(String token) {
                tokenCallback.onTokenRequested(tag, token);
            }

            @Override
            public void onUnauthorized() {
                showUnauthorized(activity);
            }

            @Override
            public void onLongTokenExpired() {
                showExpired(activity);
            }
        });
    }

    public static synchronized void requestToken(@NonNull final FragmentActivity activity, @NonNull final String tag, @NonNull final ITokenCallback tokenCallback) {
        SessionManager.getInstance().checkToken(activity, new SessionManager.TokenCallback() {
            @Override
            public void onTokenRequested(String token) {
                tokenCallback.onTokenRequested(tag, token);
            }

            @Override
            public void onUnauthorized() {
                showUnauthorized(activity);
            }

            // Unlike replaceShortToken, the caller is told about the expired long token before the
            // login dialog is shown.
            @Override
            public void onLongTokenExpired() {
                tokenCallback.onLongTokenExpired();
                showExpired(activity);
            }
        });
    }

    /**
     * userCallback may be null. Unauthorized and expired sessions show the login dialog without
     * calling it.
     */
    public static synchronized void requestUser(@NonNull final FragmentActivity activity, @Nullable final IUserCallback userCallback) {
        SessionManager.getInstance().loadUser(activity, new SessionManager.UserCallback() {
            @Override
            public void onUserRequested(User user) {
                if (userCallback != null) {
                    userCallback.onUserRequested(user);
                }
            }

            @Override
            public void onUnauthorized() {
                showUnauthorized(activity);
            }

            @Override
            public void onExpired() {
                showExpired(activity);
            }
        });
    }

    /**
     * The dialog is shown first, then the toast.
     */
    private static synchronized void showExpired(@NonNull FragmentActivity activity) {
        showUnauthorized(activity);
        Toaster.show(activity, "账号未登录或已过期，请重新登录！");
    }

    public static synchronized void showUnauthorized(@NonNull FragmentActivity activity) {
        getOrCreateLoginDialog(activity).show(activity.getSupportFragmentManager(), "loginDialog");
    }

    /**
     * Returns true when the result can be used. For 902, 903 or 110008 it returns false and starts
     * fetching a new short token, delivered to tokenCallback with tag.
     */
    public static synchronized boolean verifyShortToken(@NonNull FragmentActivity activity, int error, String tag, @NonNull ITokenCallback tokenCallback) {
        if (error == 902 || error == 903 || error == 110008) {
            replaceShortToken(activity, tag, tokenCallback);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Text that does not parse, or has no "error" field, counts as usable. getString also turns a
     * numeric 902 into "902", so both forms match.
     */
    public static synchronized boolean verifyShortToken(@NonNull FragmentActivity activity, @NonNull String result, @NonNull String tag, @NonNull ITokenCallback tokenCallback) {
        JSONObject jsonObject = Parser.parseJSONObject(result);
        if (jsonObject != null) {
            String error = jsonObject.getString("error");
            if (error != null && (error.equals("902") || error.equals("903") || error.equals("110008"))) {
                replaceShortToken(activity, tag, tokenCallback);
                return false;
            }
        }
        return true;
    }

    /**
     * The message may be null when the response is empty or the captcha is closed or cancelled.
     */
    public interface ILoginCallback {
        void onFailure(String message);

        void onSuccess();
    }

    public interface IOauthLoginCallback {
        void onFailure(String message);

        void onNewUser(int authType, NewUser newUser);

        void onSuccess();
    }

    public interface IOauthRegisterCallback {
        void onFailure(String message);

        void onSuccess();
    }

    public interface IRegisterCallback {
        void onFailure(String message);

        void onSuccess();
    }

    /**
     * tag is echoed back unchanged from the request, so one callback can tell several pending
     * requests apart.
     */
    public interface ITokenCallback {
        void onLongTokenExpired();

        void onTokenRequested(String tag, String token);
    }

    public interface IUserCallback {
        void onUserRequested(User user);
    }
}
