/*
 * Binds the game detail screen's views onto a GameCenterDetailsActivity. Each id is looked up by
 * its name string at runtime with Resources.getIdentifier instead of R constants, and each found
 * view is cast to its widget type and stored in the matching field. The download button's click is
 * then routed to target.game_download(), and the toolbar is installed as the support action bar.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class GameCenterDetailsActivity$$Injector<TARGET extends GameCenterDetailsActivity>
    implements IInject<TARGET>{
    @Override
    public void inject(final TARGET target,View source){
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        // Each name string here must match both a view id in the inflated layout and the target's
        // field, so a rename has to be made in both places; the casts fail with ClassCastException
        // if a view of another type carries that id.
        target.game_center_details_scroll = (ScrollView) source.findViewById(resources.getIdentifier("game_center_details_scroll", "id", packageName));
        target.game_content = (TextView) source.findViewById(resources.getIdentifier("game_content", "id", packageName));
        target.game_developer = (TextView) source.findViewById(resources.getIdentifier("game_developer", "id", packageName));
        target.game_img = (SimpleDraweeView) source.findViewById(resources.getIdentifier("game_img", "id", packageName));
        target.game_name = (TextView) source.findViewById(resources.getIdentifier("game_name", "id", packageName));
        target.game_size = (TextView) source.findViewById(resources.getIdentifier("game_size", "id", packageName));
        // The listener is attached straight to the lookup result, so a layout without a
        // game_download view throws a NullPointerException here.
        source.findViewById(resources.getIdentifier("game_download", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.game_download();
            }
        });

        target.setSupportActionBar((Toolbar)source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
    }
}
