package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class SearchActivity$$LayoutInjector<TARGET extends SearchActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context source) {
        return source.getResources().getIdentifier("activity_search", "layout", source.getPackageName());
    }
}
