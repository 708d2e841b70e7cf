/*
 * Binds SettingDialog's fields and click handlers to views in the inflated layout. Each view is
 * found by resolving its id name with getIdentifier in the app's package, so the names here must
 * match the layout's ids. The three views go to the dialog's fields, and the setting_check_update
 * and setting_feedback views get listeners that call the dialog methods of the same names.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class SettingDialog$$Injector<TARGET extends SettingDialog> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.setting_check_update_version = (TextView) source.findViewById(resources.getIdentifier("setting_check_update_version", "id", packageName));
        target.setting_danmaku_alpha = (SeekBar) source.findViewById(resources.getIdentifier("setting_danmaku_alpha", "id", packageName));
        target.setting_danmaku_size = (SeekBar) source.findViewById(resources.getIdentifier("setting_danmaku_size", "id", packageName));

        // One variable is reused for both listeners; each listener is attached before the variable
        // is reassigned.
        View.OnClickListener listener;

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.setting_check_update();
            }
        };

        source.findViewById(resources.getIdentifier("setting_check_update", "id", packageName)).setOnClickListener(listener);

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.setting_feedback();
            }
        };

        source.findViewById(resources.getIdentifier("setting_feedback", "id", packageName)).setOnClickListener(listener);
    }
}
