/*
 * Looks up BindMobileDialog's layout by name at runtime; getIdentifier returns 0 if the package
 * has no such layout.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class BindMobileDialog$$LayoutInjector<TARGET extends BindMobileDialog> implements ILayoutInject<TARGET> {

    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("dialog_bindmobile", "layout", context.getPackageName());
    }
}
