/*
 * Overlay showing a message with an optional spinning ring, plus a separate lag indicator for
 * buffering. showLag calls showProgress with the buffering string and loading turned on, then
 * reveals the lag view. hideLag only hides that view and leaves the rest of the widget shown.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.widgets.circluarprogresses.CircularProgressView;
import com.quamedor.easyapp.misc.widgets.controller.AppearanceAnimation;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.misc.widgets.controller.LockResponse;

public class Progress extends ControllerWidget {
    @InjectView
    View room_controller_progress_lag;
    @InjectView
    TextView room_controller_progress_text;
    @InjectView
    CircularProgressView room_controller_progress_view;

    public Progress(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_progress);
        setAutoResponse(AutoResponse.None);
        setLockResponse(LockResponse.Both);
        setAppearanceAnimation(AppearanceAnimation.Alpha);
    }

    public void hideLag() {
        room_controller_progress_lag.setVisibility(View.GONE);
    }

    public void showLag() {
        showProgress(R.string.media_buffering, true);
        room_controller_progress_lag.setVisibility(View.VISIBLE);
    }

    /**
     * msgId is a string resource id given to setText. With isLoading true the ring is made visible
     * and started; with false it is stopped and then hidden.
     */
    public void showProgress(int msgId, boolean isLoading) {
        show(true);
        room_controller_progress_text.setText(msgId);
        if (isLoading) {
            room_controller_progress_view.setVisibility(View.VISIBLE);
            room_controller_progress_view.start();
        } else {
            room_controller_progress_view.stop();
            room_controller_progress_view.setVisibility(View.GONE);
        }
    }
}
