/*
 * Returns the layout id for the QQ binding dialog, looked up by the name "dialog_bindqq" in the
 * app package at run time.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class BindQQDialog$$LayoutInjector<TARGET extends BindQQDialog> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("dialog_bindqq", "layout", context.getPackageName());
    }
}
