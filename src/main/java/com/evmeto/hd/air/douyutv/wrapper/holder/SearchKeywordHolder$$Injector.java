/*
 * Binds the searchkeyword_text field of a SearchKeywordHolder at run time by resolving its id from
 * the resource name in the item view's package.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class SearchKeywordHolder$$Injector<TARGET extends SearchKeywordHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View itemView) {
        Resources resources = itemView.getResources();
        String packageName = itemView.getContext().getPackageName();

        target.searchkeyword_text = (TextView) itemView.findViewById(resources.getIdentifier("searchkeyword_text", "id", packageName));

    }
}
