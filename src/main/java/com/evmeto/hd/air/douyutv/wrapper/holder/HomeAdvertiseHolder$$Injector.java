/*
 * Assigns HomeAdvertiseHolder's image field from the view whose id is named advertisebean_image,
 * found at runtime in the app's resources.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class HomeAdvertiseHolder$$Injector<TARGET extends HomeAdvertiseHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // The cast requires that view to be of the image view type the field declares.
        target.advertisebean_image = (SimpleDraweeView) root.findViewById(resources.getIdentifier("advertisebean_image", "id", _packageName));

    }
}
