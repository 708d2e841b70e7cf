/*
 * Wires BottomBar to its layout. It stores the danmaku on/off and pause/play views in the target's
 * fields, then binds a click listener to eight views, each of which calls the target method that
 * shares the view's name. Ids are looked up by name through Resources.getIdentifier in the app's
 * package, so an id renamed in the layout breaks the lookup at runtime. The fullscreen-exit,
 * hotword, input and refresh views get listeners but are not stored.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class BottomBar$$Injector<TARGET extends BottomBar> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.room_controller_bottom_bar_danmaku_off = source.findViewById(resources.getIdentifier("room_controller_bottom_bar_danmaku_off", "id", packageName));
        target.room_controller_bottom_bar_danmaku_on = source.findViewById(resources.getIdentifier("room_controller_bottom_bar_danmaku_on", "id", packageName));
        target.room_controller_bottom_bar_pause = source.findViewById(resources.getIdentifier("room_controller_bottom_bar_pause", "id", packageName));
        target.room_controller_bottom_bar_play = source.findViewById(resources.getIdentifier("room_controller_bottom_bar_play", "id", packageName));
        // The one variable is reassigned for each view, but each assignment creates a new
        // anonymous listener, so every view keeps its own handler and later assignments do not
        // touch earlier bindings.
        View.OnClickListener listener;
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_danmaku_off();
            }
        };
        // If a name matches no view, findViewById returns null and setOnClickListener throws
        // NullPointerException, so none of the remaining views get bound.
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_danmaku_off", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_danmaku_on();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_danmaku_on", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_fullscreen_exit();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_fullscreen_exit", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_hotword();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_hotword", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_input();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_input", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_pause();
            }
        };
        // Pause and play have both a stored field and a listener, so BottomBar can switch between
        // them and also react to taps on them.
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_pause", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_play();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_play", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_refresh();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_refresh", "id", packageName)).setOnClickListener(listener);
    }
}
