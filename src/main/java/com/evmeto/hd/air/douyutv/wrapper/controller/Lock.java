/*
 * Minimal controller widget that inflates the lock layout. The click reaction is left to
 * subclasses through the abstract method that Lock$$Injector wires to the lock view.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

public abstract class Lock extends ControllerWidget {
    public Lock(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_lock);
    }

    @InjectClick
    protected abstract void room_controller_lock();
}
