/*
 * Returns HistoryActivity's layout id by resolving the name activity_history in the running app's
 * package.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class HistoryActivity$$LayoutInjector<TARGET extends HistoryActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context source) {
        return source.getResources().getIdentifier("activity_history", "layout", source.getPackageName());
    }
}
