package com.quamedor.easyapp.misc.utils;

public final class MathUtil {
    /**
     * The straight-line distance between two points.
     */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
