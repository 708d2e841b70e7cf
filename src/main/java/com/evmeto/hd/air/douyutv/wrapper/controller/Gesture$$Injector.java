/*
 * Fills a Gesture's four view fields by resolving each id name against the container's package at
 * run time. The brightness and volume icons stay plain Views, while the progress ring and
 * percentage text are cast to their types. No click listeners are bound.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;
import com.quamedor.easyapp.misc.widgets.circluarprogresses.CircularProgressView;

public class Gesture$$Injector<TARGET extends Gesture> implements IInject<TARGET> {
    @Override
    public void inject(TARGET TARGET, View viewContainer) {
        Resources res = viewContainer.getResources();
        String pkg = viewContainer.getContext().getPackageName();
        TARGET.room_controller_gesture_brightness = viewContainer.findViewById(res.getIdentifier("room_controller_gesture_brightness", "id", pkg));
        TARGET.room_controller_gesture_progress = (CircularProgressView) viewContainer.findViewById(res.getIdentifier("room_controller_gesture_progress", "id", pkg));
        TARGET.room_controller_gesture_text = (TextView) viewContainer.findViewById(res.getIdentifier("room_controller_gesture_text", "id", pkg));
        TARGET.room_controller_gesture_volume = viewContainer.findViewById(res.getIdentifier("room_controller_gesture_volume", "id", pkg));
    }
}
