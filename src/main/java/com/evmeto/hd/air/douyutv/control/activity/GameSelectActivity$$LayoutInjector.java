/*
 * Resolves GameSelectActivity's layout by the name "activity_gameselect" in the app's package;
 * getIdentifier yields 0 if it is missing.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.res.Resources;

import com.quamedor.easyapp.injection.ILayoutInject;

public class GameSelectActivity$$LayoutInjector<TARGET extends GameSelectActivity>
        implements ILayoutInject<TARGET>{
    @Override
    public int layout(TARGET target, Context context){
        Resources resources = context.getResources();

        return resources.getIdentifier("activity_gameselect", "layout", context.getPackageName());
    }
}
