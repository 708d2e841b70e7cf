/*
 * Connects the country picker's views by resource name at run time: the floating letter label, the
 * expandable country list and the side letter bar go into the target's fields. No listeners are
 * set here; the dialog's config adds them.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.widget.SlideBar;
import com.quamedor.easyapp.injection.IInject;

public class CountryChooseDialog$$Injector<TARGET extends CountryChooseDialog> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.float_letter = (TextView) source.findViewById(resources.getIdentifier("float_letter", "id", packageName));
        target.listview = (ExpandableListView) source.findViewById(resources.getIdentifier("listview", "id", packageName));
        target.slideBar = (SlideBar) source.findViewById(resources.getIdentifier("slideBar", "id", packageName));
    }
}
