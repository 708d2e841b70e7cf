/*
 * Binds HistorySelectableHolder's five view fields, including the selection marker, by resolving
 * each id name in the app package.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class HistorySelectableHolder$$Injector<TARGET extends HistorySelectableHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        // The ids are resolved from strings at runtime, so renaming one in the layout without
        // changing it here leaves a lookup that fails only when the app runs.
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        target.history_name = (TextView) root.findViewById(resources.getIdentifier("history_name", "id", _packageName));
        target.history_nickname = (TextView) root.findViewById(resources.getIdentifier("history_nickname", "id", _packageName));
        // The selection marker only needs visibility changes, so the plain View type is enough.
        target.history_selectable = (View) root.findViewById(resources.getIdentifier("history_selectable", "id", _packageName));
        target.history_src = (SimpleDraweeView) root.findViewById(resources.getIdentifier("history_src", "id", _packageName));
        target.history_time = (TextView) root.findViewById(resources.getIdentifier("history_time", "id", _packageName));

    }
}
