/*
 * Stores BottomBarInput's edit field by resource name and binds a click on the send view to the
 * target's send method.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;
import com.quamedor.easyapp.misc.widgets.SoftInputEditText;

public class BottomBarInput$$Injector<TARGET extends BottomBarInput> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        // The cast throws ClassCastException if the view with this id is not a SoftInputEditText,
        // and yields null if no view matches.
        target.room_controller_bottom_bar_input_edit = (SoftInputEditText) source.findViewById(resources.getIdentifier("room_controller_bottom_bar_input_edit", "id", packageName));
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_input_send();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_input_send", "id", packageName)).setOnClickListener(listener);
    }
}
