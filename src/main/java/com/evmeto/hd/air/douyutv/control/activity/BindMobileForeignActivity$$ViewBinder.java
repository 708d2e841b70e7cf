/*
 * Wires the views of BindMobileForeignActivity. bind looks up three views by id in the source and
 * stores them in the target's package-visible fields. It attaches debounced click listeners that
 * forward to onValiDateClick and onCodePicClick. unbind clears the same three fields.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class BindMobileForeignActivity$$ViewBinder<T extends BindMobileForeignActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that need this view, so a missing id
        // can be reported with that context.
        view = (View) finder.findRequiredView(source, R.id.validate_txt, "field 'validate_txt' and method 'onValiDateClick'");
        target.validate_txt = finder.castView(view, R.id.validate_txt, "field 'validate_txt'");
        // The same view reference gets the listener, so it must be attached before view is
        // reassigned to the next lookup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onValiDateClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.verification_code_pic_image, "field 'verification_code_pic_image' and method 'onCodePicClick'");
        target.verification_code_pic_image = finder.castView(view, R.id.verification_code_pic_image, "field 'verification_code_pic_image'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCodePicClick();
            }
        });
        // The captcha input gets no listener, so it is looked up and cast in one expression.
        target.verification_code_txt = finder.castView((View) finder.findRequiredView(source, R.id.verification_code_txt, "field 'verification_code_txt'"),
                R.id.verification_code_txt, "field 'verification_code_txt'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's view references; the click listeners stay set on
        // the views themselves.
        target.validate_txt = null;
        target.verification_code_pic_image = null;
        target.verification_code_txt = null;
    }
}
