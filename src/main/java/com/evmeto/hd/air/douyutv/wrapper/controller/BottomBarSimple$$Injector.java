/*
 * Connects BottomBarSimple to its layout. It stores the pause and play views and binds clicks on
 * the fullscreen, pause, play and refresh views to target methods of the same names. Ids are
 * resolved by name with Resources.getIdentifier, so each name must exist as an id in the app's
 * package.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class BottomBarSimple$$Injector<TARGET extends BottomBarSimple> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.room_controller_bottom_bar_simple_pause = source.findViewById(resources.getIdentifier("room_controller_bottom_bar_simple_pause", "id", packageName));
        target.room_controller_bottom_bar_simple_play = source.findViewById(resources.getIdentifier("room_controller_bottom_bar_simple_play", "id", packageName));
        // One variable is reused, but each view gets its own new listener, so rebinding it does
        // not affect views bound earlier.
        View.OnClickListener listener;
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_simple_fullscreen();
            }
        };
        // If the fullscreen view is absent, findViewById returns null and this call throws before
        // pause, play and refresh are bound.
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_simple_fullscreen", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_simple_pause();
            }
        };
        // Pause and play are both stored and clickable, so the widget can switch between them and
        // still react to taps on them.
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_simple_pause", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_simple_play();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_simple_play", "id", packageName)).setOnClickListener(listener);
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_bottom_bar_simple_refresh();
            }
        };
        source.findViewById(resources.getIdentifier("room_controller_bottom_bar_simple_refresh", "id", packageName)).setOnClickListener(listener);
    }
}
