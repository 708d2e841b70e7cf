/*
 * Overlay that shows a brightness or volume level as a ring and a percentage. Each show method
 * displays the widget, shows one icon and hides the other, then updates the shared progress views.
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

public class Gesture extends ControllerWidget {
    @InjectView
    View room_controller_gesture_brightness;
    @InjectView
    CircularProgressView room_controller_gesture_progress;
    @InjectView
    TextView room_controller_gesture_text;
    @InjectView
    View room_controller_gesture_volume;

    public Gesture(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_gesture);
        setAppearanceAnimation(AppearanceAnimation.Alpha);
        setAutoResponse(AutoResponse.None);
        setLockResponse(LockResponse.Both);
    }

    /**
     * progress is a fraction. For example, 0.456 sets the ring to 0.456 and shows "45%", because
     * the int cast truncates toward zero.
     */
    private void setProgress(float progress) {
        room_controller_gesture_progress.setProgress(progress);
        room_controller_gesture_text.setText(String.valueOf((int) (progress * 100)) + "%");
    }

    public void showBrightness(float brightness) {
        show(false);
        room_controller_gesture_brightness.setVisibility(View.VISIBLE);
        // The other icon is hidden explicitly, because an earlier volume call may have left it
        // visible.
        room_controller_gesture_volume.setVisibility(View.GONE);
        setProgress(brightness);
    }

    public void showVolume(float volume) {
        show(false);
        room_controller_gesture_volume.setVisibility(View.VISIBLE);
        // Same swap in the other direction, so only one icon is ever visible after either call.
        room_controller_gesture_brightness.setVisibility(View.GONE);
        setProgress(volume);
    }
}
