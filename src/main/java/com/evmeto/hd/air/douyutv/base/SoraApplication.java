/*
 * Application singleton that other code reaches through getInstance, with a lazily created
 * SQLHelper, a network check, a device id derived from phone and settings values, and a login
 * flow. onCreate stores the instance first and then runs the initModules and initServices hooks in
 * that order. login sends the stored nickname and password together with the callback from
 * createLoginCallback. That callback turns the outcome into a LoginError and broadcasts it locally
 * on the "USERINFO_FRAGMENT" action, serialized in a Bundle under "loginerror" inside an extra
 * also named "loginerror".
 */
package com.evmeto.hd.air.douyutv.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.bean.UserBean;
import com.evmeto.hd.air.douyutv.callback.LoginCallback;
import com.evmeto.hd.air.douyutv.command.LoginError;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.sql.SQLHelper;

import java.util.UUID;

public class SoraApplication extends Application {
    private static SoraApplication instance = null;
    public boolean isDebug = false;
    public boolean isOffline = false;
    public boolean isLoginRequired = false;

    public static SoraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the hooks run, so subclass overrides of initModules and initServices can
        // already call getInstance and getSqlHelper.
        instance = this;
        initModules();
        initServices();
    }

    protected void initModules() {
    }

    protected void initServices() {

    }

    private SQLHelper sqlHelper;

    public SQLHelper getSqlHelper() {
        // Built on the first call with the application as its context, then the same helper is
        // returned on each later call; this depends on onCreate having set instance.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(instance);
        }
        return sqlHelper;
    }

    protected Context getContext() {
        return this;
    }

    /**
     * Returns true when any network reports a connected state.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Returns at the first network in the CONNECTED state; networks that are only
                    // connecting or are suspended do not count.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取设备唯一标识码
     *
     * @return 设备唯一标识码
     */
    public String getDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so the hashCode calls
        // below never receive null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // Built only from the hash codes of the three values, so unchanged device, SIM and
        // settings values give the same string on each call.
        UUID deviceUuid = new UUID(androidId.hashCode(), (long) tmDevice.hashCode() | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    public void login() {
        // Credentials come from the "nickname" and "pwd" keys; overriding createLoginCallback
        // changes how the result is handled without touching this call.
        APIInvoke.getInstance().login(this, UserInfoManger.getInstance().getString2("nickname"), UserInfoManger.getInstance().getString2("pwd"), createLoginCallback());
    }

    protected LoginCallback createLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                // The stored password is copied onto the returned bean before saving, so the saved
                // user carries it.
                userBean.setPwd(UserInfoManger.getInstance().getString2("pwd"));
                UserInfoManger.getInstance().saveUser(userBean);

                LoginError loginError = new LoginError();
                // Code "200" marks success for receivers, which read the same LoginError shape on
                // success as on failure.
                loginError.setCode("200");
                loginError.setMsg("成功登录");

                Bundle bundle = new Bundle();
                bundle.putSerializable("loginerror", loginError);

                Intent it = new Intent("USERINFO_FRAGMENT");
                it.putExtra("loginerror", bundle);
                LocalBroadcastManager.getInstance(SoraApplication.this.getContext()).sendBroadcast(it);
            }

            @Override
            public void onError(String errorCode) {
                // A null code sends no broadcast; any code other than the four listed is still
                // broadcast, with a null message.
                if (errorCode != null) {
                    String errorMsg = null;
                    switch (errorCode) {
                        case "201":
                            errorMsg = "用户名未输入..";
                            break;
                        case "202":
                            errorMsg = "密码未输入..";
                            break;
                        case "204":
                            errorMsg = "此用户不存在..";
                            break;
                        case "205":
                            errorMsg = "密码不正确..";
                            // Only a wrong password also clears the stored user.
                            UserInfoManger.getInstance().clearUser();
                            break;
                    }

                    LoginError loginError = new LoginError();
                    loginError.setCode(errorCode);
                    loginError.setMsg(errorMsg);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginerror", loginError);

                    Intent it = new Intent("USERINFO_FRAGMENT");
                    it.putExtra("loginerror", bundle);
                    LocalBroadcastManager.getInstance(SoraApplication.this.getContext()).sendBroadcast(it);
                }
            }
        };
    }
}
