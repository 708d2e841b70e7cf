/*
 * Binds clicks on the room_controller_lock view to the target's abstract room_controller_lock
 * method. The id is resolved by name in the container's package, and no fields are assigned.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class Lock$$Injector<TARGET extends Lock> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET TARGET, View viewContainer) {
        Resources res = viewContainer.getResources();
        String pkg = viewContainer.getContext().getPackageName();
        View.OnClickListener room_controller_lockOnClick = new View.OnClickListener() {
            public void onClick(View view) {
                TARGET.room_controller_lock();
            }
        };
        viewContainer.findViewById(res.getIdentifier("room_controller_lock", "id", pkg)).setOnClickListener(room_controller_lockOnClick);
    }
}
