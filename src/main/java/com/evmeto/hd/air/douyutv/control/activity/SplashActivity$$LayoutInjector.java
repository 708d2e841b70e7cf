/*
 * Returns the layout id for SplashActivity by looking up activity_splash by name in the app's
 * package; the target is not used.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class SplashActivity$$LayoutInjector<TARGET extends SplashActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("activity_splash", "layout", context.getPackageName());
    }
}
