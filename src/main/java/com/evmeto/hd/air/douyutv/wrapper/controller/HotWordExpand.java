/*
 * Panel that lists a category's hot words in a recycler, refilled from a hot word request each
 * time setCateId runs. The class is its own holder parser for String items, creating
 * ControllerHotWordHolder rows from item_room_controller_hotword. onBindItem does nothing here, so
 * any binding comes from the holder or a subclass.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.holder.ControllerHotWordHolder;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.LinearItemDecoration;

import tv.douyu.request.hotword.HotWordRequest;

public abstract class HotWordExpand extends ControllerWidget implements IHolderParser<String,
        ControllerHotWordHolder> {
    private RecyclerFramework mHotWordRecycler;

    public HotWordExpand(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_hotword_expand);
        setAutoResponse(AutoResponse.Hide);

        // The recycler is found inside this widget's inflated view, so it can only be built after
        // the super constructor has inflated the layout.
        mHotWordRecycler = new RecyclerFramework(getView(), R.id.room_controller_hotword_expand_recycler);
        mHotWordRecycler.addItemDecoration(new LinearItemDecoration(1, -1, 1));
        mHotWordRecycler.setEmptyTextColor(0xffffffff);
        mHotWordRecycler.setAutoLoadMore(false);
        mHotWordRecycler.setEmptyBackground(R.drawable.background_empty_light);
        mHotWordRecycler.registerHolderParser(String.class, this);
        mHotWordRecycler.attachAdapter();
    }

    @Override
    @NonNull
    public ControllerHotWordHolder createItemHolder(View viewContainer) {
        return new ControllerHotWordHolder(viewContainer);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_room_controller_hotword;
    }

    @Override
    public void onBindItem(ControllerHotWordHolder itemHolder, String s) {
    }

    public void setCateId(String cate_id) {
        // Clears first, so words from the previous category do not remain while the new list
        // loads.
        mHotWordRecycler.clear();
        mHotWordRecycler.from(HotWordRequest.getHotWords(cate_id));
    }
}
