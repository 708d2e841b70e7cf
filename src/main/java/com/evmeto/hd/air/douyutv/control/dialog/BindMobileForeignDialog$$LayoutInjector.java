/*
 * Supplies the dialog's layout id by looking up the name "dialog_bindmobileforeign" in the app's
 * own package at run time; the target argument is not used.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class BindMobileForeignDialog$$LayoutInjector<TARGET extends BindMobileForeignDialog> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("dialog_bindmobileforeign", "layout", context.getPackageName());
    }
}
