/*
 * View holder for one search keyword string, shown unchanged in a single text view that its
 * @InjectView field supplies.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

public class SearchKeywordHolder extends RecyclerHolder<String> {

    @InjectView
    TextView searchkeyword_text;

    public SearchKeywordHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void setItem(String item) {
        searchkeyword_text.setText(item);
    }
}
