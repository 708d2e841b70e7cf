/*
 * Hooks the single send-action view of BallSend to the target's abstract
 * room_controller_ball_send_action method, looking the id up by name in the app's package. No view
 * field is stored, since BallSend declares none.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class BallSend$$Injector<TARGET extends BallSend> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_ball_send_action();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_ball_send_action", "id", packageName)).setOnClickListener(listener);
    }
}
