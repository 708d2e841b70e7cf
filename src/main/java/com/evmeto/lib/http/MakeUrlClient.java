package com.evmeto.lib.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request authentication for the API. The auth value and the video auth values are computed in
 * the maker's native code from keys it keeps to itself; here they are stand-in values made from
 * the request alone (MD5 digests), which the stand-in web API in stubs/ does not check.
 */
public class MakeUrlClient {
    private static volatile MakeUrlClient instance = null;

    public static MakeUrlClient getInstance() {
        if (instance == null) {
            synchronized (MakeUrlClient.class) {
                if (instance == null) {
                    instance = new MakeUrlClient();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the auth value of a request: the MD5 hex digest of url (which ends in "?") followed
     * by the URL-encoded query pairs and then the body pairs, in the given order, joined with "&".
     * Null body arrays mean no body; the ints are not used.
     */
    public String newmakeUrl(Context context, String url, String[] queryKeys, String[] queryValues,
            String[] bodyKeys, String[] bodyValues, int method, int id) {
        StringBuilder builder = new StringBuilder(url);

        appendPairs(builder, queryKeys, queryValues);
        if (bodyKeys != null) {
            builder.append('&');
            appendPairs(builder, bodyKeys, bodyValues);
        }
        return md5(builder.toString());
    }

    /**
     * Returns the video auth values of a room's stream request: cptl (the time in seconds), csign
     * (the MD5 hex digest of room id, time and device UUID) and the joined input.
     */
    public String[] getVideoAuth(Context context, int roomId, long timeSeconds, String uuid) {
        String data = roomId + "|" + timeSeconds + "|" + uuid;

        return new String[]{String.valueOf(timeSeconds), md5(data), data};
    }

    private static void appendPairs(StringBuilder builder, String[] keys, String[] values) {
        try {
            for (int i = 0; i < keys.length; i++) {
                builder.append(i == 0 ? "" : "&").append(URLEncoder.encode(keys[i], "UTF-8"))
                       .append('=').append(URLEncoder.encode(values[i], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
