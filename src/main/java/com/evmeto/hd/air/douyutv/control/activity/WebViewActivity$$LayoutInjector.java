/*
 * Returns the layout id for WebViewActivity by looking up activity_webview by name in the app's
 * package; the target is not used.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class WebViewActivity$$LayoutInjector<TARGET extends WebViewActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context context) {
        return context.getResources().getIdentifier("activity_webview", "layout", context.getPackageName());
    }
}
