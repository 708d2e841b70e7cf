/*
 * Binds HistoryActivity to a view tree by looking up every resource id by name at runtime with
 * getIdentifier, so no compiled R constants are needed. It stores three edit-related views in the
 * activity's fields. It attaches one click listener per toolbar button, each forwarding to the
 * activity method of the same name. It installs the toolbar as the support action bar and loads
 * the tab title array into the activity.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class HistoryActivity$$Injector<TARGET extends HistoryActivity> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        // Resources and package name come from the source view, so every name resolves against the
        // running app's package.
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.history_clear = (View) source.findViewById(resources.getIdentifier("history_clear", "id", packageName));
        target.history_edit = (View) source.findViewById(resources.getIdentifier("history_edit", "id", packageName));
        target.history_edit_layout = (View) source.findViewById(resources.getIdentifier("history_edit_layout", "id", packageName));
        ((View) source.findViewById(resources.getIdentifier("history_clear", "id", packageName))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.history_clear();
            }
        });
        ((View) source.findViewById(resources.getIdentifier("history_edit", "id", packageName))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.history_edit();
            }
        });
        ((View) source.findViewById(resources.getIdentifier("history_edit_cancel", "id", packageName))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.history_edit_cancel();
            }
        });
        ((View) source.findViewById(resources.getIdentifier("history_edit_ok", "id", packageName))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.history_edit_ok();
            }
        });
        target.setSupportActionBar((Toolbar) source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
        // The activity later overwrites entries 0 and 1 of this array with titles sent by its
        // fragments.
        target.history = resources.getStringArray(resources.getIdentifier("history", "array", packageName));
    }
}
