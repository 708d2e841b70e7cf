package com.quamedor.easyapp.base.application;

import android.app.Application;

import com.quamedor.easyapp.misc.helpers.ConnectionHelper;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;

/**
 * Keeps the application instance for getInstance and initialises the static helpers before the
 * subclass's own onCreate code runs.
 */
public class ApplicationFramework extends Application {
    private static ApplicationFramework sInstance;

    public static ApplicationFramework getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        PackageHelper.init(this);
        PreferenceHelper.init(this);
        MetricHelper.init(this);
        ConnectionHelper.init(this);
    }
}
