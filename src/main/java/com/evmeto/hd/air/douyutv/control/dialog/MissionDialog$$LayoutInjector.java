/*
 * Resolves the dialog's layout resource by looking up the name "dialog_mission" at run time in the
 * app's own package.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class MissionDialog$$LayoutInjector<TARGET extends MissionDialog> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("dialog_mission", "layout", context.getPackageName());
    }
}
