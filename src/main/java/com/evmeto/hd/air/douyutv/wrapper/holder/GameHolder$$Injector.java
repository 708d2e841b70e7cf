/*
 * Assigns GameHolder's name text field and image field from the views whose ids are named
 * game_name and game_src in the app's resources.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class GameHolder$$Injector<TARGET extends GameHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // The ids are looked up by name each time inject runs, which costs one resource search per
        // field.
        target.game_name = (TextView) root.findViewById(resources.getIdentifier("game_name", "id", _packageName));
        target.game_src = (SimpleDraweeView) root.findViewById(resources.getIdentifier("game_src", "id", _packageName));

    }
}
