/*
 * Fills the expand view and the title text of a RecommendHolder by looking up each id by name.
 * home_channel_expand is kept as a plain View, so it needs no cast.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class RecommendHolder$$Injector<TARGET extends RecommendHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View itemView) {
        Resources resources = itemView.getResources();
        String packageName = itemView.getContext().getPackageName();

        target.home_channel_expand = itemView.findViewById(resources.getIdentifier("home_channel_expand", "id", packageName));
        target.home_channel_title = (TextView) itemView.findViewById(resources.getIdentifier("home_channel_title", "id", packageName));
    }
}
