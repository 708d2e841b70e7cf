/*
 * Binds BindMobileDialog to its layout by resource name. It fills the area code, area name and
 * mobile input fields, and makes taps on the country row call country_layout and taps on the next
 * button call next.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class BindMobileDialog$$Injector<TARGET extends BindMobileDialog> implements IInject<TARGET> {

    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        // The text of area_code later decides which bind dialog next() opens, so the layout needs
        // a view with this name.
        target.area_code = (TextView) source.findViewById(resources.getIdentifier("area_code", "id", packageName));
        target.area_name = (TextView) source.findViewById(resources.getIdentifier("area_name", "id", packageName));
        target.mobile_input = (EditText) source.findViewById(resources.getIdentifier("mobile_input", "id", packageName));

        View.OnClickListener mCountryLayout = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.country_layout();
            }
        };
        // The country row itself is not stored; only its click is wired.
        source.findViewById(resources.getIdentifier("country_layout", "id", packageName)).setOnClickListener(mCountryLayout);
        View.OnClickListener mNext = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.next();
            }
        };
        source.findViewById(resources.getIdentifier("next", "id", packageName)).setOnClickListener(mNext);
    }
}
