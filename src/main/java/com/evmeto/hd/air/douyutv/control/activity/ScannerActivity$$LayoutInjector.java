package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;

import com.quamedor.easyapp.injection.ILayoutInject;

public class ScannerActivity$$LayoutInjector<TARGET extends ScannerActivity> implements ILayoutInject<TARGET> {
    @Override
    public int layout(TARGET target, Context source) {
        return source.getResources().getIdentifier("activity_scanner", "layout", source.getPackageName());
    }
}
