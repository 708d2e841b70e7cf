/*
 * Makes the toolbar found by the id name toolbar the support action bar of a WebViewActivity,
 * resolving the id at runtime.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class WebViewActivity$$Injector<TARGET extends WebViewActivity> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View container) {
        target.setSupportActionBar((Toolbar) container.findViewById(container.getResources().getIdentifier("toolbar", "id", container.getContext().getPackageName())));
    }
}
