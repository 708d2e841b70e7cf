/*
 * Looks up BindEmailDialog's layout by name at runtime; getIdentifier returns 0 when the package
 * has no layout with that name.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class BindEmailDialog$$LayoutInjector<TARGET extends BindEmailDialog> implements ILayoutInject<TARGET> {

    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("dialog_bindemail", "layout", context.getPackageName());
    }
}
