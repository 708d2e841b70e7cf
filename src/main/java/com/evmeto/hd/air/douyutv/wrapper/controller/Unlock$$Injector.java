/*
 * Binds the unlock view's click to the Unlock target's room_controller_unlock method, resolving
 * the view id from its resource name under the context's package. The view must exist in the
 * layout, or setOnClickListener throws on null.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class Unlock$$Injector<TARGET extends Unlock> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources res = source.getResources();
        String packageName = source.getContext().getPackageName();
        android.view.View.OnClickListener listener;
        listener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.room_controller_unlock();
            }
        };

        android.view.View v = source.findViewById(res.getIdentifier("room_controller_unlock", "id", packageName));
        v.setOnClickListener(listener);
    }
}
