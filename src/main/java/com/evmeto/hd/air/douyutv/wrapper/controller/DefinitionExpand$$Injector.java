/*
 * Assigns the definition panel's row container to a DefinitionExpand by resolving its id name at
 * run time. No click handlers are bound.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.quamedor.easyapp.injection.IInject;

public class DefinitionExpand$$Injector<TARGET extends DefinitionExpand> implements IInject<TARGET> {
    @Override
    public void inject(TARGET TARGET, View viewContainer) {
        Resources res = viewContainer.getResources();
        String pkg = viewContainer.getContext().getPackageName();
        // The cast throws ClassCastException if the view at this id is not a LinearLayout.
        TARGET.room_controller_definition_expand_group = (LinearLayout) viewContainer.findViewById(res.getIdentifier("room_controller_definition_expand_group", "id", pkg));
    }
}
