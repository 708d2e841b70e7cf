/*
 * Resolves the layout for GameCenterDetailsActivity by the name "activity_gamecenterdetails" in
 * the app's own package; getIdentifier returns 0 if no such layout exists.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.res.Resources;

import com.quamedor.easyapp.injection.ILayoutInject;

public class GameCenterDetailsActivity$$LayoutInjector<TARGET extends GameCenterDetailsActivity>
        implements ILayoutInject<TARGET>{
    @Override
    public int layout(TARGET target, Context context){
        Resources resources = context.getResources();

        return resources.getIdentifier("activity_gamecenterdetails", "layout", context.getPackageName());
    }
}
