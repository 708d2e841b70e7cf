/*
 * Assigns EmojiHolder's image field from the view whose id is named emoji_image in the app
 * package.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.quamedor.easyapp.injection.IInject;

public class EmojiHolder$$Injector<TARGET extends EmojiHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View root) {
        Resources resources = root.getResources();
        String _packageName = root.getContext().getPackageName();
        // The cast to ImageView means the layout view must be an ImageView or a subclass of it.
        target.emoji_image = (ImageView) root.findViewById(resources.getIdentifier("emoji_image", "id", _packageName));

    }
}
