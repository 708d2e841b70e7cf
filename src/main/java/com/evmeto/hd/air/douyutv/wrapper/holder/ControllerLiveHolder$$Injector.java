/*
 * Resolves the three text views of ControllerLiveHolder by id name within the app package and
 * assigns them to the holder's fields, which stay null until this runs.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class ControllerLiveHolder$$Injector<TARGET extends ControllerLiveHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        // The resources and package name are read once and reused for all three lookups.
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        target.room_controller_live_name = (TextView) root.findViewById(resources.getIdentifier("room_controller_live_name", "id", _packageName));
        target.room_controller_live_nickname = (TextView) root.findViewById(resources.getIdentifier("room_controller_live_nickname", "id", _packageName));
        target.room_controller_live_online = (TextView) root.findViewById(resources.getIdentifier("room_controller_live_online", "id", _packageName));

    }
}
