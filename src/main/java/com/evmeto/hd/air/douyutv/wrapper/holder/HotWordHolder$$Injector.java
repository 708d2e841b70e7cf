/*
 * Binds the hotword_text field of a HotWordHolder at run time by looking up the view id from its
 * resource name in the item view's package.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class HotWordHolder$$Injector<TARGET extends HotWordHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View itemView) {
        Resources resources = itemView.getResources();
        String packageName = itemView.getContext().getPackageName();

        target.hotword_text = (TextView) itemView.findViewById(resources.getIdentifier("hotword_text", "id", packageName));
    }
}
