package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class ScannerActivity$$Injector<TARGET extends ScannerActivity> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.scanner_preview = (SurfaceView) source.findViewById(resources.getIdentifier("scanner_preview", "id", packageName));
        target.scanner_result = (TextView) source.findViewById(resources.getIdentifier("scanner_result", "id", packageName));
        target.setSupportActionBar((Toolbar) source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
    }
}
