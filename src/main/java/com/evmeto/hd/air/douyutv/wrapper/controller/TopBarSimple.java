package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.misc.widgets.controller.FullScreenResponse;

/**
 * Compact top bar used outside full screen, holding only the back button.
 */
public abstract class TopBarSimple extends ControllerWidget {

    public TopBarSimple(@NonNull ControllerLayout layout) {
        super(layout, R.layout.activity_room_controller_top_bar_simple);
        setFullScreenResponse(FullScreenResponse.NonFullScreen);
    }

    @InjectClick
    protected abstract void room_controller_top_bar_simple_back();
}
