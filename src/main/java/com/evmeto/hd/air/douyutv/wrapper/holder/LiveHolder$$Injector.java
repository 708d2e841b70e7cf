/*
 * Resolves the live_name and live_src views of a LiveHolder by resource name in the item view's
 * package. getIdentifier returns 0 when a name has no id, so a renamed layout id only shows up at
 * run time.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class LiveHolder$$Injector<TARGET extends LiveHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View itemView) {
        Resources resources = itemView.getResources();
        String packageName = itemView.getContext().getPackageName();

        target.live_name = (TextView) itemView.findViewById(resources.getIdentifier("live_name", "id", packageName));
        target.live_src = (SimpleDraweeView) itemView.findViewById(resources.getIdentifier("live_src", "id", packageName));
    }
}
