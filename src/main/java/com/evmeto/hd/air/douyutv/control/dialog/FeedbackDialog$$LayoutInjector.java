/*
 * Resolves FeedbackDialog's layout id by the resource name dialog_feedback in the app's package;
 * getIdentifier yields 0 if that name is absent.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class FeedbackDialog$$LayoutInjector<TARGET extends FeedbackDialog> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources()
                .getIdentifier("dialog_feedback", "layout", context.getPackageName());
    }
}
