/*
 * Fills FollowFragment's liveStatus field from the string-array resource named liveStatus,
 * resolved by name in the host package; the field is package-private so this class can assign it.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;

public class FollowFragment$$Injector<TARGET extends FollowFragment> implements IInject<TARGET> {

    @Override
    public void inject(TARGET target, View rootView) {
        Resources resources = rootView.getResources();
        target.liveStatus = resources.getStringArray(resources.getIdentifier("liveStatus", "array",
                rootView.getContext().getPackageName()));
    }

}
