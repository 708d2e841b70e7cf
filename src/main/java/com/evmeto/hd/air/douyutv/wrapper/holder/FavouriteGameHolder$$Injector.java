/*
 * Fills FavouriteGameHolder's checkable text field by resolving the id named home_favourite and
 * casting the result to CheckedTextView.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckedTextView;

import com.quamedor.easyapp.injection.IInject;

public class FavouriteGameHolder$$Injector<TARGET extends FavouriteGameHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // A non-checkable view under this id name fails the cast.
        target.home_favourite = (CheckedTextView) root.findViewById(resources.getIdentifier("home_favourite", "id", _packageName));

    }
}
