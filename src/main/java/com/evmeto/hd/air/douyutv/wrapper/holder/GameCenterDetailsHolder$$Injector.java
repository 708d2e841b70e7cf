/*
 * Assigns the single image field of GameCenterDetailsHolder by looking up the id named
 * gamecenterdetails_image at runtime.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class GameCenterDetailsHolder$$Injector<TARGET extends GameCenterDetailsHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // The lookup uses the context's package name, so the id is resolved in the app's own
        // resources.
        target.gamecenterdetails_image = (SimpleDraweeView) root.findViewById(resources.getIdentifier("gamecenterdetails_image", "id", _packageName));

    }
}
