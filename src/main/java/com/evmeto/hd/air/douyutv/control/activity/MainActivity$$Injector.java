/*
 * Binds MainActivity's red-dot image, installs the toolbar as the support action bar and loads the
 * main tab titles, resolving every resource by name at runtime in the app's package.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.quamedor.easyapp.injection.IInject;

public class MainActivity$$Injector<TARGET extends MainActivity> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.main_dot = (ImageView) source.findViewById(resources.getIdentifier("main_dot", "id", packageName));
        target.setSupportActionBar((Toolbar) source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
        // getFragmentTitle indexes this array by pager position, so it needs five entries.
        target.mainPagerTitle = resources.getStringArray(resources.getIdentifier("mainPagerTitle", "array", packageName));
    }
}
