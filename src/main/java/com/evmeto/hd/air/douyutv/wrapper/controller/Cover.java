/*
 * Full-screen cover shown over the room. showCover chooses a picture and a background from a
 * numeric type and then shows the widget. showCoverDone swaps only the picture afterwards.
 * Subclasses provide the click action that the injector binds to the image.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.widgets.controller.AppearanceAnimation;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.misc.widgets.controller.LockResponse;

public abstract class Cover extends ControllerWidget {
    @InjectView
    ImageView room_controller_cover_image;

    public Cover(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_cover);
        setAutoResponse(AutoResponse.None);
        setLockResponse(LockResponse.Both);
        setAppearanceAnimation(AppearanceAnimation.Alpha);
    }

    /**
     * Types 0 and 1 share one picture on opaque black. Type 2 uses a translucent background, and
     * type 3 uses another picture on black. Any other value leaves the image unchanged, but the
     * widget is still shown.
     */
    public void showCover(int type) {
        switch (type) {
            case 0:
            case 1:
                room_controller_cover_image.setBackgroundColor(0xff000000);
                room_controller_cover_image.setImageResource(R.drawable.room_illegal_normal);
                break;
            case 2:
                room_controller_cover_image.setBackgroundResource(R.color.transparentBlack);
                room_controller_cover_image.setImageResource(R.drawable.room_illegal_superior);
                break;
            case 3:
                room_controller_cover_image.setBackgroundColor(0xff000000);
                room_controller_cover_image.setImageResource(R.drawable.room_illegal_streamer);
                break;
            default:
                break;
        }
        show(true);
    }

    /**
     * Changes only the picture. The background set by showCover stays, and visibility is not
     * touched.
     */
    public void showCoverDone() {
        room_controller_cover_image.setImageResource(R.drawable.room_illegal_done);
    }

    @InjectClick
    protected abstract void room_controller_cover_image();
}
