package com.quamedor.easyapp.misc.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Null-safe string helpers.
 */
public final class StringUtil {
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Decodes the HTML entities that servers put into names (amp, lt, gt, quot, #39, nbsp); null
     * stays null.
     */
    public static String escape(String text) {
        return text == null ? null : text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                                         .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * The number itself for a numeric text, so ids keep their value; else the text's own hash, 0
     * for null.
     */
    public static int hashCode(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return text.hashCode();
        }
    }

    /**
     * Counts for display: up to 9999 as they are, above in 万 (ten thousands) with one decimal,
     * e.g. 12345 gives "1.2万".
     */
    public static String indentNumber(int number) {
        return number < 10000 ? String.valueOf(number) : String.format(Locale.US, "%.1f万", number / 10000f);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isValidMail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String toMD5(String text) {
        StringBuilder result = new StringBuilder();

        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                result.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        return result.toString();
    }
}
