/*
 * Binds BindMobileActivity's views: it fills the area code, area name, mobile input and next
 * button fields, then attaches click handlers so the next button calls onNextClick and the country
 * row calls onCountryChooseClick. unbind nulls the four fields but leaves the listeners on their
 * views.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class BindMobileActivity$$ViewBinder<T extends com.evmeto.hd.air.douyutv.control.activity.BindMobileActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView throws if its id is absent from the layout, so all five ids must
        // exist.
        view = finder.findRequiredView(source, R.id.area_code_txt, "field 'area_code_txt'");
        target.area_code_txt = finder.castView(view, R.id.area_code_txt, "field 'area_code_txt'");
        view = finder.findRequiredView(source, R.id.area_name_txt, "field 'area_name_txt'");
        target.area_name_txt = finder.castView(view, R.id.area_name_txt, "field 'area_name_txt'");
        view = finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'");
        target.mobile_txt = finder.castView(view, R.id.mobile_txt, "field 'mobile_txt'");
        // next_txt is both a field and a click target, so the same looked-up view is cast and then
        // given a listener.
        view = finder.findRequiredView(source, R.id.next_txt, "field 'next_txt' and method 'onNextClick'");
        target.next_txt = finder.castView(view, R.id.next_txt, "field 'next_txt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextClick();
            }
        });
        // country_layout gets only a click handler and no field, which is why unbind does not
        // touch it.
        view = finder.findRequiredView(source, R.id.country_layout, "method 'onCountryChooseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCountryChooseClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.area_code_txt = null;
        target.area_name_txt = null;
        target.mobile_txt = null;
        target.next_txt = null;
    }
}
