/*
 * Binds BindEmailDialog to its layout at runtime. It looks up each view id by its resource name,
 * stores the email input on the target, and makes a click on the bind button call the target's
 * email_bind method.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.quamedor.easyapp.injection.IInject;

public class BindEmailDialog$$Injector<TARGET extends BindEmailDialog> implements IInject<TARGET> {

    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        // The target field is package-private, so this class, which is in the same package, can
        // assign it directly.
        target.email_input = (EditText) source.findViewById(resources.getIdentifier("email_input", "id", packageName));

        View.OnClickListener mEmailBind = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.email_bind();
            }
        };
        source.findViewById(resources.getIdentifier("email_bind", "id", packageName)).setOnClickListener(mEmailBind);
    }
}
