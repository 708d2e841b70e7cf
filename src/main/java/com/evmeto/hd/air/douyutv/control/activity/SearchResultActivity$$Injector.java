/*
 * Binds a SearchResultActivity to its inflated container. Resource ids are looked up by name in
 * the app's own package at runtime. The toolbar becomes the support action bar, and the
 * searchResult string array fills the matching field.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class SearchResultActivity$$Injector<TARGET extends SearchResultActivity> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View container) {
        Resources resources = container.getResources();
        String package_name = container.getContext().getPackageName();
        target.setSupportActionBar((Toolbar) container.findViewById(resources.getIdentifier("toolbar", "id", package_name)));
        // getIdentifier returns 0 when no array has this name, and getStringArray then throws
        // instead of returning null.
        target.searchResult = resources.getStringArray(resources.getIdentifier("searchResult", "array", package_name));
    }
}
