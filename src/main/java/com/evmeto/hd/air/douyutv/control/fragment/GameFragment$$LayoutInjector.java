/*
 * Supplies GameFragment's layout by resolving the resource named fragment_game in the host
 * package; getIdentifier yields 0 if it is missing.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class GameFragment$$LayoutInjector<TARGET extends GameFragment> implements ILayoutInject<TARGET> {

    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("fragment_game", "layout", context.getPackageName());
    }

}
