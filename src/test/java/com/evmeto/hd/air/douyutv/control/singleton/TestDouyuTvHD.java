package com.evmeto.hd.air.douyutv.control.singleton;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (picked by its "Test" name): Fresco's native loader is put in
 * test mode first, and the default uncaught-exception handler, which the app's CrashHandler
 * replaces with one that ends the process, is put back afterwards.
 */
public class TestDouyuTvHD extends DouyuTvHD {
    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        SoLoader.setInTestMode();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
