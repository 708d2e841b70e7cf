/*
 * Abstract simplified bottom bar that sets the NonFullScreen response and switches a pause/play
 * pair through one ViewSwitchHelper. The fullscreen, pause, play and refresh clicks are left to
 * subclasses.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.misc.widgets.controller.FullScreenResponse;

public abstract class BottomBarSimple extends ControllerWidget {

    @InjectView
    View room_controller_bottom_bar_simple_pause;
    @InjectView
    View room_controller_bottom_bar_simple_play;
    private ViewSwitchHelper mPlaySwitchHelper;

    public BottomBarSimple(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_bottom_bar_simple);
        setFullScreenResponse(FullScreenResponse.NonFullScreen);
        // The helper is built in the constructor body after super returns, so both view fields
        // must be filled by then; it takes play first and pause second, the reverse order of
        // BottomBar.
        mPlaySwitchHelper = new ViewSwitchHelper(room_controller_bottom_bar_simple_play, room_controller_bottom_bar_simple_pause);
    }

    /**
     * Callers decide which control is displayed; nothing in this class calls showPause or showPlay
     * on its own.
     */
    public void showPause() {
        mPlaySwitchHelper.switchToView(room_controller_bottom_bar_simple_pause);
    }

    public void showPlay() {
        mPlaySwitchHelper.switchToView(room_controller_bottom_bar_simple_play);
    }

    @InjectClick
    protected abstract void room_controller_bottom_bar_simple_fullscreen();

    @InjectClick
    protected abstract void room_controller_bottom_bar_simple_pause();

    @InjectClick
    protected abstract void room_controller_bottom_bar_simple_play();

    @InjectClick
    protected abstract void room_controller_bottom_bar_simple_refresh();
}
