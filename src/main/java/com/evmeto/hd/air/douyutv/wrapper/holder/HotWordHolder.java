/*
 * View holder for a single string item, shown as is in one text view that its @InjectView field
 * supplies.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

public class HotWordHolder extends RecyclerHolder<String> {
    @InjectView
    TextView hotword_text;

    public HotWordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(String item) {
        hotword_text.setText(item);
    }
}
