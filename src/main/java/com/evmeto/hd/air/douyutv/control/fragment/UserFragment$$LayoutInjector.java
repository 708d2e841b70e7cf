/*
 * Resolves UserFragment's layout by looking up the name fragment_user at runtime in the app's own
 * package.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class UserFragment$$LayoutInjector<TARGET extends UserFragment> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("fragment_user", "layout", context.getPackageName());
    }
}
