/*
 * Abstract controller widget with an expand-action button and a change view that it moves upward
 * and out of sight each time animateBallChange runs. The constructor sets AutoResponse.Hide and
 * builds one animator for the change view, and every later animation call reuses that animator.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.misc.widgets.ViewInfo;
import com.quamedor.easyapp.misc.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

public abstract class BallSendExpand extends ControllerWidget {
    @InjectView
    View room_controller_ball_send_change;
    @InjectView
    View room_controller_ball_send_expand_action;
    private ViewAnimator mBallChangeAnimator;

    public BallSendExpand(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_ball_send_expand);
        setAutoResponse(AutoResponse.Hide);
        // room_controller_ball_send_change must already be set when super returns, because the
        // animator is bound to that view here.
        mBallChangeAnimator = ViewAnimator.animate(room_controller_ball_send_change);
    }

    public void animateBallChange() {
        // The animation stays in the action view's column and runs from 50 to 250 density units
        // above its y, so the change view rises 200 units over 600 ms and ends GONE; with Density
        // 2.0 it runs from 100 to 500 above info.y.
        ViewInfo info = ViewUtil.getViewInfo(room_controller_ball_send_expand_action);

        mBallChangeAnimator.clear()
                .xStart(room_controller_ball_send_expand_action)
                .xEnd(room_controller_ball_send_expand_action)
                .yStart(info.y - 50 * MetricHelper.Density)
                .yEnd(info.y - 250 * MetricHelper.Density)
                .visibilityStart(View.VISIBLE)
                .visibilityEnd(View.GONE)
                .setDuration(600)
                .start();
    }

    @InjectClick
    protected abstract void room_controller_ball_send_expand_action();
}
