/*
 * Abstract controller widget that inflates the ball-send layout and exposes one click callback for
 * subclasses, bound by name to the room_controller_ball_send_action view.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

public abstract class BallSend extends ControllerWidget {
    public BallSend(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_ball_send);
    }

    @InjectClick
    protected abstract void room_controller_ball_send_action();
}
