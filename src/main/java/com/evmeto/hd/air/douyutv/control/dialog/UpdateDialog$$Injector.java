/*
 * Binds UpdateDialog's fields and its cancel and confirm clicks to views in the inflated layout.
 * Each id is resolved by name through getIdentifier in the app's package, so every name here must
 * exist in the layout for findViewById to return a view. Eight views are assigned to fields of the
 * same names; update_cancel and update_ok are looked up a second time to attach listeners that
 * call the dialog methods sharing those names.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class UpdateDialog$$Injector<TARGET extends UpdateDialog> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.update_button_layout = source.findViewById(resources.getIdentifier("update_button_layout", "id", packageName));
        target.update_cancel = source.findViewById(resources.getIdentifier("update_cancel", "id", packageName));
        target.update_content = (TextView) source.findViewById(resources.getIdentifier("update_content", "id", packageName));
        target.update_ok = source.findViewById(resources.getIdentifier("update_ok", "id", packageName));
        target.update_progress = (ProgressBar) source.findViewById(resources.getIdentifier("update_progress", "id", packageName));
        target.update_progress_layout = source.findViewById(resources.getIdentifier("update_progress_layout", "id", packageName));
        target.update_size = (TextView) source.findViewById(resources.getIdentifier("update_size", "id", packageName));
        target.update_version = (TextView) source.findViewById(resources.getIdentifier("update_version", "id", packageName));

        // The single listener variable is reassigned after each attach, so each view keeps its own
        // listener.
        View.OnClickListener listener;

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.update_cancel();
            }
        };

        source.findViewById(resources.getIdentifier("update_cancel", "id", packageName)).setOnClickListener(listener);

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.update_ok();
            }
        };

        source.findViewById(resources.getIdentifier("update_ok", "id", packageName)).setOnClickListener(listener);
    }
}
