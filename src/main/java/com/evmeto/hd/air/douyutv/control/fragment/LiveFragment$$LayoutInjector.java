/*
 * Gives the layout id used for LiveFragment by looking it up by resource name in the running app's
 * package.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class LiveFragment$$LayoutInjector<TARGET extends LiveFragment> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources()
                      .getIdentifier("fragment_live", "layout", context.getPackageName());
    }
}
