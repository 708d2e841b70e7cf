package com.quamedor.easyapp.misc.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Display metrics and touch slop, read once at start.
 */
public final class MetricHelper {
    public static float Density;
    public static int HeightPixels;
    public static float TouchSlop;
    public static int WidthPixels;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        Density = metrics.density;
        WidthPixels = metrics.widthPixels;
        HeightPixels = metrics.heightPixels;
        TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
