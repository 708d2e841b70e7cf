package com.evmeto.hd.air.douyutv.util;

import android.util.Log;

/**
 * The debug log that RandomGUID and the older version's classes write to.
 */
public class LogUtil {

    /**
     * Writes msg to the debug log under tag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
