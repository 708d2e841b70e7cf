/*
 * Binds GameSelectableHolder's name field, selection marker and image field by resolving each id
 * name in the app package and casting the result.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class GameSelectableHolder$$Injector<TARGET extends GameSelectableHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        target.game_name = (TextView) root.findViewById(resources.getIdentifier("game_name", "id", _packageName));
        // The selection marker is cast only to View because the holder only changes its
        // visibility.
        target.game_selectable = (View) root.findViewById(resources.getIdentifier("game_selectable", "id", _packageName));
        target.game_src = (SimpleDraweeView) root.findViewById(resources.getIdentifier("game_src", "id", _packageName));

    }
}
