/*
 * Rejects clicks that come within 800 ms of the last accepted one, using one shared static
 * timestamp.
 */
package com.evmeto.hd.air.douyutv.util;

public class CommonUtils {
    private static long lastClickTime;
    //防止快速双击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged.
        if ( 0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
