/*
 * Stand-in for the Base64 helper of the Geetest captcha SDK, which is not served; GT3Geetest
 * encodes the collected captcha data with it before it sends them.
 */
package com.geetest.sdk;

import android.util.Base64;

public class Base64Coder {

    /**
     * Base64 of the string's bytes, on one line.
     */
    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
