package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class FollowActivity$$LayoutInjector<TARGET extends FollowActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context source) {
        return source.getResources().getIdentifier("activity_follow", "layout", source.getPackageName());
    }
}
