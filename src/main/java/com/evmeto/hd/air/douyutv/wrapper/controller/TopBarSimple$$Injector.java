package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

/**
 * Attaches the back handler to the view id of the same name.
 */
public class TopBarSimple$$Injector<TARGET extends TopBarSimple> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        source.findViewById(resources.getIdentifier("room_controller_top_bar_simple_back", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.room_controller_top_bar_simple_back();
            }
        });
    }
}
