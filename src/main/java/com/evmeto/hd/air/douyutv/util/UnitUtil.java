/*
 * Converts between dp and px using the display density from the context's resources, rounding the
 * result to the nearest integer.
 */
package com.evmeto.hd.air.douyutv.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnitUtil {

    /**
     * 获取屏幕密度
     * @param context
     * @return
     */
    public static final synchronized float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
    
    /**
     * dp转px
     * @param context
     * @param dp
     * @return
     */
    public static final synchronized int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // With density 2.0, 12.3 dp gives round(24.6) = 25 px.
        return Math.round(dm.density * dp);
    }
    
    /**
     * px转dp
     * @param context
     * @param px
     * @return
     */
    public static final synchronized int pxToDp(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // With density 1.5, 25 px gives round(16.67) = 17 dp, so a round trip through dpToPx may
        // not return the starting value.
        return Math.round(px / dm.density);
    }
}
