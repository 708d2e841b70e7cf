/*
 * Fills a Progress widget's lag view, message text and circular progress view by resolving each id
 * name against the container's package at run time. The text and ring are cast to their types, so
 * a layout with different view types at those ids fails here with ClassCastException.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;
import com.quamedor.easyapp.misc.widgets.circluarprogresses.CircularProgressView;

public class Progress$$Injector<TARGET extends Progress> implements IInject<TARGET> {
    @Override
    public void inject(TARGET TARGET, View viewContainer) {
        Resources res = viewContainer.getResources();
        String pkg = viewContainer.getContext().getPackageName();
        TARGET.room_controller_progress_lag = viewContainer.findViewById(res.getIdentifier("room_controller_progress_lag", "id", pkg));
        TARGET.room_controller_progress_text = (TextView) viewContainer.findViewById(res.getIdentifier("room_controller_progress_text", "id", pkg));
        TARGET.room_controller_progress_view = (CircularProgressView) viewContainer.findViewById(res.getIdentifier("room_controller_progress_view", "id", pkg));
    }
}
