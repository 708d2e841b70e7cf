/*
 * Wires a TopBar target to its inflated layout. Five view fields and the title TextView are
 * resolved by resource name under the context's package and assigned. Then eight views, three of
 * them without a field, each get a click listener that calls the matching annotated method on the
 * target. One listener variable and one view variable are reused across the eight bindings; each
 * anonymous listener captures the final target rather than the variable, so reassigning them does
 * not change earlier bindings.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class TopBar$$Injector<TARGET extends TopBar> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources res = source.getResources();
        String packageName = source.getContext().getPackageName();
        // Only the title is cast; the other five fields are plain Views, so any view type in the
        // layout fits them.
        target.room_controller_top_bar_definition_ed =
                source.findViewById(res.getIdentifier("room_controller_top_bar_definition_ed", "id", packageName));
        target.room_controller_top_bar_definition_hd =
                source.findViewById(res.getIdentifier("room_controller_top_bar_definition_hd", "id", packageName));
        target.room_controller_top_bar_definition_sd =
                source.findViewById(res.getIdentifier("room_controller_top_bar_definition_sd", "id", packageName));
        target.room_controller_top_bar_follow_add =
                source.findViewById(res.getIdentifier("room_controller_top_bar_follow_add", "id", packageName));
        target.room_controller_top_bar_follow_remove =
                source.findViewById(res.getIdentifier("room_controller_top_bar_follow_remove", "id", packageName));
        target.room_controller_top_bar_title =
                (TextView) source.findViewById(res.getIdentifier("room_controller_top_bar_title", "id", packageName));
        android.view.View.OnClickListener listener;
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_back();
            }
        };

        // Back, live and setting are looked up only here, for their click listeners, since TopBar
        // keeps no field for them.
        android.view.View v = source.findViewById(res.getIdentifier("room_controller_top_bar_back", "id", packageName));
        // setOnClickListener on a null v throws, so every named view must be present in the
        // layout; getIdentifier returns 0 for a name it cannot find.
        v.setOnClickListener(listener);
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_definition_ed();
            }
        };

        // The definition and follow views are found again under the same names as the fields
        // above, so the listeners land on the same views the target holds.
        v = source.findViewById(res.getIdentifier("room_controller_top_bar_definition_ed", "id", packageName));
        v.setOnClickListener(listener);
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_definition_hd();
            }
        };

        v = source.findViewById(res.getIdentifier("room_controller_top_bar_definition_hd", "id", packageName));
        v.setOnClickListener(listener);
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_definition_sd();
            }
        };

        v = source.findViewById(res.getIdentifier("room_controller_top_bar_definition_sd", "id", packageName));
        v.setOnClickListener(listener);
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_follow_add();
            }
        };

        v = source.findViewById(res.getIdentifier("room_controller_top_bar_follow_add", "id", packageName));
        v.setOnClickListener(listener);
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_follow_remove();
            }
        };

        v = source.findViewById(res.getIdentifier("room_controller_top_bar_follow_remove", "id", packageName));
        v.setOnClickListener(listener);
        // Clicks reach only abstract methods, so what each button does is left to the TopBar
        // subclass.
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_live();
            }
        };

        v = source.findViewById(res.getIdentifier("room_controller_top_bar_live", "id", packageName));
        v.setOnClickListener(listener);
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_top_bar_setting();
            }
        };

        v = source.findViewById(res.getIdentifier("room_controller_top_bar_setting", "id", packageName));
        v.setOnClickListener(listener);
    }
}
