/*
 * Abstract controller widget for collecting a ball. It inflates its own layout and uses a numeric
 * status to choose which of its progress, counting and ready views are visible. It also shows the
 * remaining share of a countdown on a circular progress view, and leaves the reaction to a ready
 * or counting click to subclasses.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.widgets.circluarprogresses.CircularProgressView;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

public abstract class BallReceive extends ControllerWidget {
    @InjectView
    View room_controller_ball_receive;
    @InjectView
    View room_controller_ball_receive_counting;
    @InjectView
    CircularProgressView room_controller_ball_receive_progress;
    @InjectView
    View room_controller_ball_receive_ready;

    public BallReceive(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_ball_receive);
    }

    /**
     * Status 0 shows the ring and the counter, 1 shows only the ready view, and 2 shows the
     * counter without the ring. Status -1 disables the widget and leaves visibility as it was, and
     * any other value changes nothing. Every case but -1 re-enables the widget first, which undoes
     * an earlier -1.
     */
    public void setBallStatus(int status) {
        switch (status) {
            case 0:
                setEnabled(true);
                room_controller_ball_receive_progress.setVisibility(View.VISIBLE);
                room_controller_ball_receive_counting.setVisibility(View.VISIBLE);
                room_controller_ball_receive_ready.setVisibility(View.GONE);
                break;
            case 1:
                setEnabled(true);
                room_controller_ball_receive_progress.setVisibility(View.GONE);
                room_controller_ball_receive_counting.setVisibility(View.GONE);
                room_controller_ball_receive_ready.setVisibility(View.VISIBLE);
                break;
            case 2:
                setEnabled(true);
                room_controller_ball_receive_progress.setVisibility(View.GONE);
                room_controller_ball_receive_counting.setVisibility(View.VISIBLE);
                room_controller_ball_receive_ready.setVisibility(View.GONE);
                break;
            case -1:
                setEnabled(false);
                break;
        }
    }

    /**
     * Sets the ring to remaining divided by interval, so 30 and 120 give 0.25; the ratio is not
     * clamped, so a remaining above interval passes a value over 1.
     */
    public void setBallUpdate(int remaining, int interval) {
        // Zero or negative inputs leave the ring as it was, which also keeps a zero interval from
        // producing an infinite or NaN ratio.
        if (remaining > 0 && interval > 0) {
            room_controller_ball_receive_progress.setProgress((float) remaining / (float) interval);
        }
    }

    @InjectClick({
            "room_controller_ball_receive_ready",
            "room_controller_ball_receive_counting"
    })
    protected abstract void onBallReceiveClick(View target);
}
