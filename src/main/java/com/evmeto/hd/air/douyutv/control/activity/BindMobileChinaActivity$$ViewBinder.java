/*
 * Connects the activity's six annotated view fields to the views with matching IDs and wires three
 * of those views to click handlers, while unbind clears the same six fields. Each step looks the
 * view up as required, casts it into the target field's type and, for a clickable view, attaches a
 * debouncing listener that calls the matching activity method.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class BindMobileChinaActivity$$ViewBinder<T extends BindMobileChinaActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView uses the description string only to name the field in its error when
        // the ID is absent from the layout, so the text should stay in step with the field and
        // method names.
        view = (View) finder.findRequiredView(source, R.id.check_code_txt, "field 'check_code_txt'");
        target.check_code_txt = finder.castView(view, R.id.check_code_txt, "field 'check_code_txt'");
        view = (View) finder.findRequiredView(source, R.id.verification_code_pic_image,
                                              "field 'pic_code_img' and method 'onCodePicClick'");
        target.pic_code_img = finder.castView(view, R.id.verification_code_pic_image,
                                              "field 'pic_code_img'");
        // The listener goes on the view still held in `view`, the one just cast into pic_code_img,
        // so it must be attached before `view` is reassigned for the next ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCodePicClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.send_lable, "field 'send_lable'");
        target.send_lable = finder.castView(view, R.id.send_lable, "field 'send_lable'");
        view = (View) finder.findRequiredView(source, R.id.send_msg_code_btn,
                                              "field 'send_msg_code_btn' and method 'onSendCodeClick'");
        target.send_msg_code_btn = finder.castView(view, R.id.send_msg_code_btn,
                                                   "field 'send_msg_code_btn'");
        // Same pattern as above: the send button triggers onSendCodeClick, debounced so rapid
        // repeat taps are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSendCodeClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.validate_txt,
                                              "field 'validate_txt' and method 'onValiDateClick'");
        target.validate_txt = finder.castView(view, R.id.validate_txt, "field 'validate_txt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onValiDateClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.verification_code_txt,
                                              "field 'verification_code_txt'");
        target.verification_code_txt = finder.castView(view, R.id.verification_code_txt,
                                                       "field 'verification_code_txt'");
    }

    /**
     * Only the six field references are nulled here; the click listeners set in bind stay on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.check_code_txt = null;
        target.pic_code_img = null;
        target.send_lable = null;
        target.send_msg_code_btn = null;
        target.validate_txt = null;
        target.verification_code_txt = null;
    }
}
