/*
 * Supplies FollowFragment's layout by resolving the resource named fragment_follow in the host
 * package at runtime; getIdentifier yields 0 if it is missing.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class FollowFragment$$LayoutInjector<TARGET extends FollowFragment> implements ILayoutInject<TARGET> {

    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("fragment_follow", "layout", context.getPackageName());
    }

}
