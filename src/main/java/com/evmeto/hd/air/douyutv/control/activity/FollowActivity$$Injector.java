package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

/**
 * Connects FollowActivity's fields and click handlers to its layout by resource name.
 */
public class FollowActivity$$Injector<TARGET extends FollowActivity> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.follow_edit = source.findViewById(resources.getIdentifier("follow_edit", "id", packageName));
        target.follow_edit_layout = source.findViewById(resources.getIdentifier("follow_edit_layout", "id", packageName));
        source.findViewById(resources.getIdentifier("follow_edit", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.follow_edit();
            }
        });
        source.findViewById(resources.getIdentifier("follow_edit_cancel", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.follow_edit_cancel();
            }
        });
        source.findViewById(resources.getIdentifier("follow_edit_ok", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.follow_edit_ok();
            }
        });
        target.setSupportActionBar((Toolbar) source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
        target.liveStatus = resources.getStringArray(resources.getIdentifier("liveStatus", "array", packageName));
    }
}
