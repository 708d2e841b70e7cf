/*
 * Connects a Cover to its inflated layout. It looks up the cover image by its resource name in the
 * container's package, stores it in the target's field, and sends clicks on that image to the
 * target's abstract click method.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.quamedor.easyapp.injection.IInject;

public class Cover$$Injector<TARGET extends Cover> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET TARGET, View viewContainer) {
        Resources res = viewContainer.getResources();
        String pkg = viewContainer.getContext().getPackageName();
        TARGET.room_controller_cover_image = (ImageView) viewContainer.findViewById(res.getIdentifier("room_controller_cover_image", "id", pkg));
        View.OnClickListener room_controller_cover_imageOnClick = new View.OnClickListener() {
            public void onClick(View view) {
                TARGET.room_controller_cover_image();
            }
        };
        // The view is looked up again with the same identifier, so the listener is attached to the
        // image assigned above.
        viewContainer.findViewById(res.getIdentifier("room_controller_cover_image", "id", pkg)).setOnClickListener(room_controller_cover_imageOnClick);
    }
}
