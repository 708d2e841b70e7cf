/*
 * Binds UserFragment's views and click handlers by looking up each id by name at runtime in the
 * app's package. The avatar and name views are assigned to the fragment's fields, and the follow,
 * login and mission views forward clicks to the fragment's methods of the same names.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class UserFragment$$Injector<TARGET extends UserFragment> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View view) {
        // Resources and the package name are fetched once and reused for all five lookups.
        Resources resources = view.getResources();
        String packageName = view.getContext().getPackageName();

        target.user_avatar = (ImageView) view.findViewById(resources.getIdentifier("user_avatar", "id", packageName));
        target.user_name = (TextView) view.findViewById(resources.getIdentifier("user_name", "id", packageName));

        // target is final so the anonymous listeners below can capture it.
        view.findViewById(resources.getIdentifier("user_follow", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.user_follow();
            }
        });
        view.findViewById(resources.getIdentifier("user_login", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.user_login();
            }
        });
        view.findViewById(resources.getIdentifier("user_mission", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.user_mission();
            }
        });
    }
}
