/*
 * Connects the settings dialog's layout to SetActivity. bind looks up four required views by id
 * and stores them in the target's fields. It also wires two buttons so their clicks call the
 * target's update-check and feedback methods. unbind clears only those four fields.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the given field or method when the id is
        // absent, and castView converts the found view to the field's declared type.
        target.gestrueBtn = finder.castView((View) finder.findRequiredView(source, R.id.set_btn_gesture, "field \'gestrueBtn\'"), R.id.set_btn_gesture, "field \'gestrueBtn\'");
        target.seekbar_danmu_size = finder.castView((View) finder.findRequiredView(source, R.id.seekbar_danmu_size, "field \'seekbar_danmu_size\'"), R.id.seekbar_danmu_size, "field \'seekbar_danmu_size\'");
        target.seekbar_danmu_tran = finder.castView((View) finder.findRequiredView(source, R.id.seekbar_danmu_alpha, "field \'seekbar_danmu_tran\'"), R.id.seekbar_danmu_alpha, "field \'seekbar_danmu_tran\'");
        target.version_code_txt = finder.castView((View) finder.findRequiredView(source, R.id.version_code_txt, "field \'version_code_txt\'"), R.id.version_code_txt, "field \'version_code_txt\'");
        ((View) finder.findRequiredView(source, R.id.checkVersionBtn, "method 'onCheckVersionClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCheckVersionClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.feedbackBtn, "method 'onFeedbackClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFeedbackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the bound fields are nulled; the views themselves and their click listeners are
        // left untouched.
        target.gestrueBtn = null;
        target.seekbar_danmu_size = null;
        target.seekbar_danmu_tran = null;
        target.version_code_txt = null;
    }
}
