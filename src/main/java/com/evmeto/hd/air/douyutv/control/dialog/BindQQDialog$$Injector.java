/*
 * Wires the QQ binding dialog by resolving view ids from their resource names at run time: the
 * number input goes into the target's qq_input field, and clicks on the bind button call the
 * target's qq_bind method.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.quamedor.easyapp.injection.IInject;

public class BindQQDialog$$Injector<TARGET extends BindQQDialog> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.qq_input = (EditText) source.findViewById(resources.getIdentifier("qq_input", "id", packageName));
        View.OnClickListener qq_bind = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.qq_bind();
            }
        };
        source.findViewById(resources.getIdentifier("qq_bind", "id", packageName)).setOnClickListener(qq_bind);
    }
}
