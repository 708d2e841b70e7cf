package com.quamedor.easyapp.misc.utils;

import android.content.Context;
import android.content.res.TypedArray;

public final class ResourceUtil {
    /**
     * The theme's colorPrimary, colorPrimaryDark and colorAccent, in this order.
     */
    public static int[] obtainThemeColor(Context context) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                android.support.v7.appcompat.R.attr.colorPrimary,
                android.support.v7.appcompat.R.attr.colorPrimaryDark,
                android.support.v7.appcompat.R.attr.colorAccent});
        int[] colors = new int[3];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();

        return colors;
    }
}
