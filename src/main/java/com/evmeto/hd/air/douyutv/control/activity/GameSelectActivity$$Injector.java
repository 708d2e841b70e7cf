/*
 * Installs the view with id name "toolbar", found in the app's own package, as the support action
 * bar of a GameSelectActivity; no other views are bound for this screen.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class GameSelectActivity$$Injector<TARGET extends GameSelectActivity>
    implements IInject<TARGET>{
    @Override
    public void inject(final TARGET target,View source){
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.setSupportActionBar((Toolbar)source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
    }
}
