/*
 * Binds a click handler to a fragment's view at runtime. The view id is looked up by its resource
 * name in the app's own package, and each click calls the target's method of the same name.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class HomeFragment$$Injector<TARGET extends HomeFragment> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext()
                                   .getPackageName();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.home_favourite_add();
            }
        };
        // getIdentifier returns 0 when no id has that name. The id must therefore exist in the
        // inflated layout before the listener can be attached.
        source.findViewById(resources.getIdentifier("home_favourite_add", "id", packageName)).setOnClickListener(listener);
    }
}
