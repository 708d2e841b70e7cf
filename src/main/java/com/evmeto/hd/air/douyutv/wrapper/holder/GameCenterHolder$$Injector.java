/*
 * Binds the five view fields of GameCenterHolder, namely two text views, two plain views and one
 * image view. Each id name is resolved in the app package and the view found is cast to the
 * field's type.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class GameCenterHolder$$Injector<TARGET extends GameCenterHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        // The resources and package name are fetched once and shared by all five lookups.
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        target.game_developer = (TextView) root.findViewById(resources.getIdentifier("game_developer", "id", _packageName));
        // The two download views are cast only to View, so any view type works in the layout under
        // these ids.
        target.game_download = (View) root.findViewById(resources.getIdentifier("game_download", "id", _packageName));
        target.game_downloaded = (View) root.findViewById(resources.getIdentifier("game_downloaded", "id", _packageName));
        target.game_img = (SimpleDraweeView) root.findViewById(resources.getIdentifier("game_img", "id", _packageName));
        target.game_name = (TextView) root.findViewById(resources.getIdentifier("game_name", "id", _packageName));

    }
}
