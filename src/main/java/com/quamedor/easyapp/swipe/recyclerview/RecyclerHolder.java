/*
 * Base holder: its constructor passes itself and its item view to Injection.inject, and
 * Adapter.onBindViewHolder hands each bound item to setItem.
 */
package com.quamedor.easyapp.swipe.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamedor.easyapp.injection.Injection;

public abstract class RecyclerHolder<ITEM> extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);

        Injection.inject(this, itemView);
    }

    public abstract void setItem(ITEM item);
}
