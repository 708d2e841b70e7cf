package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.quamedor.easyapp.injection.IInject;

public class SearchActivity$$Injector<TARGET extends SearchActivity> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.search_input = (EditText) source.findViewById(resources.getIdentifier("search_input", "id", packageName));
        source.findViewById(resources.getIdentifier("search_clear", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.search_clear();
            }
        });
        source.findViewById(resources.getIdentifier("search_submit", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.search_submit();
            }
        });
        target.setSupportActionBar((Toolbar) source.findViewById(resources.getIdentifier("toolbar", "id", packageName)));
    }
}
