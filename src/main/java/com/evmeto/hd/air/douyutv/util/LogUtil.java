package com.evmeto.hd.air.douyutv.util;

import android.util.Log;

/**
 * Debug log of the older version's classes.
 */
public class LogUtil {

    /**
     * Writes msg to the debug log under tag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
