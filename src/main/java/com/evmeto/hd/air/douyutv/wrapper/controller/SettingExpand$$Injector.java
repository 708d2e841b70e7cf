/*
 * Binds the settings panel's views and decoder switch to a SettingExpand target. Each view is
 * found by resolving its resource name to an id at run time under the context's package, then cast
 * and stored in the target's package-private field. The decoder switch also gets a checked-change
 * listener that forwards the new state to the target's annotated handler.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class SettingExpand$$Injector<TARGET extends SettingExpand> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources res = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.room_controller_setting_expand_danmaku_alpha = (SeekBar) source.findViewById(res.getIdentifier("room_controller_setting_expand_danmaku_alpha", "id", packageName));
        target.room_controller_setting_expand_danmaku_size = (SeekBar) source.findViewById(res.getIdentifier("room_controller_setting_expand_danmaku_size", "id", packageName));
        target.room_controller_setting_expand_decoder = (SwitchCompat) source.findViewById(res.getIdentifier("room_controller_setting_expand_decoder", "id", packageName));
        target.room_controller_setting_expand_ratio = (SeekBar) source.findViewById(res.getIdentifier("room_controller_setting_expand_ratio", "id", packageName));
        target.room_controller_setting_expand_ratio_text = (TextView) source.findViewById(res.getIdentifier("room_controller_setting_expand_ratio_text", "id", packageName));
        CompoundButton.OnCheckedChangeListener listener;
        listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.room_controller_setting_expand_decoder(isChecked);
            }
        };

        // The decoder switch is looked up again by the same name, so this is the same view stored
        // in the field above. The cast and setOnCheckedChangeListener assume the lookup found a
        // view, since a null v would throw.
        View v = source.findViewById(res.getIdentifier("room_controller_setting_expand_decoder", "id", packageName));
        ((CompoundButton) v).setOnCheckedChangeListener(listener);
    }
}
