/*
 * Binds the views and click handlers of the foreign mobile binding dialog. It looks up each view
 * id by its resource name at run time through Resources.getIdentifier. It puts the captcha image
 * and the code input into the target's fields, then wires two clicks to the target's bind and
 * captcha methods.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quamedor.easyapp.injection.IInject;

public class BindMobileForeignDialog$$Injector<TARGET extends BindMobileForeignDialog> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        // The name must match a view id in the inflated layout, because getIdentifier returns 0
        // when no such resource exists.
        target.bindmobileforeign_captcha = (ImageView) source.findViewById(resources.getIdentifier("bindmobileforeign_captcha", "id", packageName));
        target.bindmobileforeign_validate = (EditText) source.findViewById(resources.getIdentifier("bindmobileforeign_validate", "id", packageName));
        View.OnClickListener bindmobileforeign_bind = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.bindmobileforeign_bind();
            }
        };
        source.findViewById(resources.getIdentifier("bindmobileforeign_bind", "id", packageName)).setOnClickListener(bindmobileforeign_bind);
        View.OnClickListener bindmobileforeign_captcha = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.bindmobileforeign_captcha();
            }
        };
        // The captcha image also acts as a button: tapping it calls the target's captcha method to
        // load a new image.
        source.findViewById(resources.getIdentifier("bindmobileforeign_captcha", "id", packageName)).setOnClickListener(bindmobileforeign_captcha);
    }
}
