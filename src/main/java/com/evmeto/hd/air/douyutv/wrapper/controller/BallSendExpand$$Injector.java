/*
 * Fills BallSendExpand's change and expand-action view fields by resource name and sends clicks on
 * the expand-action view to the target method of the same name. The change view gets no listener;
 * the widget stores it so it can animate it.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class BallSendExpand$$Injector<TARGET extends BallSendExpand> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.room_controller_ball_send_change = source.findViewById(resources.getIdentifier("room_controller_ball_send_change", "id", packageName));
        target.room_controller_ball_send_expand_action = source.findViewById(resources.getIdentifier("room_controller_ball_send_expand_action", "id", packageName));
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_ball_send_expand_action();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_ball_send_expand_action", "id", packageName)).setOnClickListener(listener);
    }
}
