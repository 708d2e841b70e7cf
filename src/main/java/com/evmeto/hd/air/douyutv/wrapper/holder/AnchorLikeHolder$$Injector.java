/*
 * Binds the view fields of AnchorLikeHolder. It looks up each layout id by its name at runtime and
 * casts the view it finds to the field's type.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class AnchorLikeHolder$$Injector<TARGET extends AnchorLikeHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // The id names are plain strings, so renaming a layout id still compiles but makes this
        // lookup fail.
        target.anchor_like_name = (TextView) root.findViewById(resources.getIdentifier("anchor_like_name", "id", _packageName));
        target.anchor_like_src = (SimpleDraweeView) root.findViewById(resources.getIdentifier("anchor_like_src", "id", _packageName));

    }
}
