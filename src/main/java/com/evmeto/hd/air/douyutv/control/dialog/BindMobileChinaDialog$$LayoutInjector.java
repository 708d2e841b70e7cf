/*
 * Looks up BindMobileChinaDialog's layout resource by name at runtime; a missing name makes
 * getIdentifier return 0.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class BindMobileChinaDialog$$LayoutInjector<TARGET extends BindMobileChinaDialog> implements ILayoutInject<TARGET> {

    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("dialog_bindmobilechina", "layout", context.getPackageName());
    }
}
