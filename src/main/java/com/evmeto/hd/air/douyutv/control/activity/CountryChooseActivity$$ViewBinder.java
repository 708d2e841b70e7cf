/*
 * Looks up the floating letter label, the country list and the letter slide bar by id in the
 * source, casts each to the target's field type and stores it. unbind clears all three fields. No
 * listeners are attached here; CountryChooseActivity sets them itself.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;

public class CountryChooseActivity$$ViewBinder<T extends CountryChooseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.float_letter = finder.castView((View) finder.findRequiredView(source, R.id.float_letter, "field 'float_letter'"), R.id.float_letter, "field 'float_letter'");
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mSlideBar = finder.castView((View) finder.findRequiredView(source, R.id.slideBar, "field 'mSlideBar'"), R.id.slideBar, "field 'mSlideBar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released once the activity is unbound.
        target.float_letter = null;
        target.mListView = null;
        target.mSlideBar = null;
    }
}
