/*
 * Resolves the layout name activity_live to its resource id in the running app's package for
 * LiveActivity.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class LiveActivity$$LayoutInjector<TARGET extends LiveActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context source) {
        return source.getResources().getIdentifier("activity_live", "layout", source.getPackageName());
    }
}
