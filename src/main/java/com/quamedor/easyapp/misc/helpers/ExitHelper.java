package com.quamedor.easyapp.misc.helpers;

import android.os.SystemClock;

/**
 * Confirms an exit by a second call within two seconds of the first.
 */
public final class ExitHelper {
    private static final long INTERVAL = 2000;
    private static long sLastTime = -INTERVAL;

    public static boolean shouldExit() {
        long now = SystemClock.uptimeMillis();
        boolean result = now - sLastTime < INTERVAL;

        sLastTime = result ? -INTERVAL : now;

        return result;
    }
}
