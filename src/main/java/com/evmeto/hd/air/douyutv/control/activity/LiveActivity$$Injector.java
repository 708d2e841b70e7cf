/*
 * Installs the view tree's toolbar, found by the id name toolbar in the app's package, as
 * LiveActivity's support action bar; nothing else is bound.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class LiveActivity$$Injector<TARGET extends LiveActivity> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        target.setSupportActionBar((Toolbar) source.findViewById(source.getResources().getIdentifier("toolbar", "id", source.getContext().getPackageName())));
    }
}
