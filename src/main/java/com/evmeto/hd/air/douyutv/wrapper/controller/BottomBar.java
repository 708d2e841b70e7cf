/*
 * Abstract bottom control bar with two view pairs, danmaku off/on and pause/play, each switched
 * through its own ViewSwitchHelper. All eight click reactions are left to subclasses.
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

public abstract class BottomBar extends ControllerWidget {
    @InjectView
    View room_controller_bottom_bar_danmaku_off;
    @InjectView
    View room_controller_bottom_bar_danmaku_on;
    @InjectView
    View room_controller_bottom_bar_pause;
    @InjectView
    View room_controller_bottom_bar_play;

    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body. The view fields must therefore be filled by the time super returns, or these helpers
     * receive null.
     */
    ViewSwitchHelper mDanmakuSwitchHelper = new ViewSwitchHelper(room_controller_bottom_bar_danmaku_off, room_controller_bottom_bar_danmaku_on);
    ViewSwitchHelper mPlaySwitchHelper = new ViewSwitchHelper(room_controller_bottom_bar_pause, room_controller_bottom_bar_play);

    public BottomBar(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_bottom_bar);
    }

    /**
     * Each show method hands its helper one of the two views it was built with; danmaku and
     * playback state switch independently because they use separate helpers.
     */
    public void showDanmakuOff() {
        mDanmakuSwitchHelper.switchToView(room_controller_bottom_bar_danmaku_off);
    }

    public void showDanmakuOn() {
        mDanmakuSwitchHelper.switchToView(room_controller_bottom_bar_danmaku_on);
    }

    public void showPause() {
        mPlaySwitchHelper.switchToView(room_controller_bottom_bar_pause);
    }

    public void showPlay() {
        mPlaySwitchHelper.switchToView(room_controller_bottom_bar_play);
    }

    /**
     * Each abstract click method is bound by name to the view with the same id, so a subclass
     * override runs when that view is tapped.
     */
    @InjectClick
    protected abstract void room_controller_bottom_bar_danmaku_off();

    @InjectClick
    protected abstract void room_controller_bottom_bar_danmaku_on();

    @InjectClick
    protected abstract void room_controller_bottom_bar_fullscreen_exit();

    @InjectClick
    protected abstract void room_controller_bottom_bar_hotword();

    @InjectClick
    protected abstract void room_controller_bottom_bar_input();

    @InjectClick
    protected abstract void room_controller_bottom_bar_pause();

    @InjectClick
    protected abstract void room_controller_bottom_bar_play();

    @InjectClick
    protected abstract void room_controller_bottom_bar_refresh();
}
