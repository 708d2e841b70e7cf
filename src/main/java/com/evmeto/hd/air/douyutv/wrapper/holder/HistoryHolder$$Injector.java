/*
 * Assigns the four view fields of HistoryHolder, three text views and one image view, from views
 * found by id name in the app's resources.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class HistoryHolder$$Injector<TARGET extends HistoryHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        // The resources and package name are fetched once instead of once per field.
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        target.history_name = (TextView) root.findViewById(resources.getIdentifier("history_name", "id", _packageName));
        target.history_nickname = (TextView) root.findViewById(resources.getIdentifier("history_nickname", "id", _packageName));
        target.history_src = (SimpleDraweeView) root.findViewById(resources.getIdentifier("history_src", "id", _packageName));
        // Each cast ties the layout's view type to the field's type; a mismatch throws
        // ClassCastException here.
        target.history_time = (TextView) root.findViewById(resources.getIdentifier("history_time", "id", _packageName));

    }
}
