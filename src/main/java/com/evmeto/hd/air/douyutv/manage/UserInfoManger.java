/*
 * Keeps the logged-in user's account fields in the same private "Config" SharedPreferences file
 * that Config uses, through one instance bound to the application object. saveUser writes the
 * profile and token keys, isLoggedIn treats a non-empty uid as a session, and isTokenExpired adds
 * a check on token_exp. The generic getters and putters read or commit single keys. clearUser
 * empties the whole file, which also removes the settings Config saved there.
 */
package com.evmeto.hd.air.douyutv.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.UserBean;

public class UserInfoManger {
    private Context context;

    private UserInfoManger(Context context) {
        this.context = context;
    }

    /**
     * Stages every profile key on one editor and writes them with one synchronous commit; "avatar"
     * takes getAvatar_big and "gold1" takes getUserGold.
     */
    public void saveUser(UserBean userBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Config", 0).edit();
        editor.putString("uid", userBean.getUid())
                .putString("pwd", userBean.getPwd())
                .putString("username", userBean.getUsername())
                .putString("nickname", userBean.getNickname())
                .putString("email", userBean.getEmail())
                .putString("lastlogin", userBean.getLastlogin())
                .putString("avatar", userBean.getAvatar_big())
                .putString("token", userBean.getToken())
                .putString("qq", userBean.getUserQQ())
                .putString("gold1", userBean.getUserGold())
                .putString("mobile_phone", userBean.getUserPhone())
                .putString("follow", userBean.getUserFollow())
                .putLong("token_exp", userBean.getToken_exp());

        editor.commit();

    }

    /**
     * Returns "" for a missing key, the same empty value isLoggedIn tests for.
     */
    public String getString2(String key) {
        String res = "";
        res = context.getSharedPreferences("Config", 0).getString(key, "");
        return res;
    }

    /**
     * Returns 0 for a missing key, which isTokenExpired then treats as long past.
     */
    public long getLong2(String key) {
        long res = 0l;
        res = context.getSharedPreferences("Config", 0).getLong(key, 0);
        return res;
    }

    public void clearUser() {
        context.getSharedPreferences("Config", 0).edit().clear().commit();

    }

    public boolean isLoggedIn() {

        String uid = context.getSharedPreferences("Config", 0).getString("uid", "");
        if (!"".equals(uid)) {

            return true;
        } else {
            return false;
        }
    }

    // a token counts as expired once its expiry is more than a day in the past
    public Boolean isTokenExpired() {
        // A user who is not logged in counts as expired. token_exp is compared in seconds with now
        // minus 86,400: with now at 1,000,000 s the cut-off is 913,600, so 950,000 is still valid
        // and 900,000 is expired.
        Boolean isExpired = true;

        if (!isLoggedIn()) return isExpired;

        long token_exp = getLong2("token_exp");
        if (token_exp > (System.currentTimeMillis() / 1000 - 24 * 3600)) {

            return false;
        } else {

            return isExpired;

        }
    }

    public void putString2(String key, String value) {
        context.getSharedPreferences("Config", 0).edit().putString(key, value).commit();
    }

    public void putLong2(String key, long value) {
        context.getSharedPreferences("Config", 0).edit().putLong(key, value).commit();
    }

    private static UserInfoManger instance = null;

    /**
     * Creates the instance lazily, with the application object as its Context, so every caller
     * shares the same one.
     */
    public static UserInfoManger getInstance() {
        if (instance == null) {
            instance = new UserInfoManger(SoraApplication.getInstance());
            return instance;
        } else {
            return instance;
        }
    }
}
