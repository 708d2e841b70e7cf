/*
 * Fills ControllerHotWordHolder's single text field by resolving the id named
 * room_controller_hotword_content in the app's own package and casting the view it finds.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class ControllerHotWordHolder$$Injector<TARGET extends ControllerHotWordHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // A view of another type under this id fails the cast when inject runs.
        target.room_controller_hotword_content = (TextView) root.findViewById(resources.getIdentifier("room_controller_hotword_content", "id", _packageName));

    }
}
