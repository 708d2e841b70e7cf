/*
 * Resolves the layout resource for OnlineHistoryFragment by looking up the name
 * fragment_onlinehistory at runtime in the app's own package.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class OnlineHistoryFragment$$LayoutInjector<TARGET extends OnlineHistoryFragment> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("fragment_onlinehistory", "layout", context.getPackageName());
    }
}
