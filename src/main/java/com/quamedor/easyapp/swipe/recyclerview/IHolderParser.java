package com.quamedor.easyapp.swipe.recyclerview;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Creates and binds the holders of one item class. RecyclerFramework keeps one parser per item
 * class and asks it for the layout, the holder, the binding and the click of that class's items.
 */
public interface IHolderParser<ITEM, HOLDER extends RecyclerHolder> {
    /**
     * itemView is inflated from getItemLayoutId() with the list as its parent.
     */
    @NonNull
    HOLDER createItemHolder(View itemView);

    int getItemLayoutId();

    void onBindItem(HOLDER holder, ITEM item);

    void onItemViewClick(HOLDER holder, ITEM item);
}
