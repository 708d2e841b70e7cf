/*
 * Gives UserDialog its layout id by looking up the name "dialog_user" at runtime. getIdentifier
 * returns 0 when no such layout exists.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class UserDialog$$LayoutInjector<TARGET extends UserDialog> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {

        return context.getResources().getIdentifier("dialog_user", "layout", context.getPackageName());
    }
}
