/*
 * Controller widget whose layout holds an unlock control. It sets its lock response to Locked in
 * the constructor and leaves the click action to a subclass through an abstract handler bound by
 * the injector.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.misc.widgets.controller.LockResponse;

public abstract class Unlock extends ControllerWidget {

    public Unlock(@NonNull ControllerLayout controller) {
        super(controller, R.layout.activity_room_controller_unlock);
        setLockResponse(LockResponse.Locked);
    }

    @InjectClick
    protected abstract void room_controller_unlock();

}
