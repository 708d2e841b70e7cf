/*
 * Stand-in for the Geetest captcha SDK, which is not served. It shows no captcha: getGeetest hands
 * the listener, on the main thread, the values the stand-in web API accepts for the challenge
 * given to setISonto: geetest_challenge = challenge, geetest_validate = "validate-" + challenge,
 * geetest_seccode = "seccode-" + challenge.
 */
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GT3GeetestUtils {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private JSONObject mCaptcha;
    private GT3Listener mListener;

    public GT3GeetestUtils(Context context) {
    }

    /**
     * Drops a result that has not been handed over yet.
     */
    public void cancelAllTask() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The stand-in shows no dialog, so there is nothing to close.
     */
    public void closeDig() {
    }

    public void getGeetest(Context context, String captchaUrl, String validateUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String challenge = mCaptcha.optString("challenge");
                Map<String, String> result = new HashMap<>();

                result.put("geetest_challenge", challenge);
                result.put("geetest_validate", "validate-" + challenge);
                result.put("geetest_seccode", "seccode-" + challenge);
                mListener.gt3DialogReady();
                mListener.gt3GetDialogResult(true, JSON.toJSONString(result));
            }
        });
    }

    public JSONObject getISonto() {
        return mCaptcha;
    }

    public void setDialogTouch(boolean touch) {
    }

    public void setGtListener(GT3Listener listener) {
        mListener = listener;
    }

    /**
     * Takes the captcha data of the first check (gt, challenge, success).
     */
    public void setISonto(JSONObject captcha) {
        mCaptcha = captcha;
    }

    public void settimeout(int timeout) {
    }

    public interface GT3Listener {
        Map<String, String> captchaHeaders();

        void gt3CancelDialog();

        void gt3CloseDialog();

        void gt3DialogOnError(String error);

        void gt3DialogReady();

        void gt3DialogSuccessResult(String result);

        void gt3FirstResult(JSONObject result);

        void gt3GetDialogResult(String result);

        void gt3GetDialogResult(boolean success, String result);

        Map<String, String> gt3SecondResult();

        boolean gtSetIsCustom();

        void gtreg();
    }
}
