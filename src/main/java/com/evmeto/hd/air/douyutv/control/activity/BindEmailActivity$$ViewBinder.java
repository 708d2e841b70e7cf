/*
 * Wires BindEmailActivity's views once its layout exists: it looks up the email field, the result
 * text and the send button by id, stores them in the activity's fields, and routes clicks on the
 * send button to onBindEmailClick. unbind clears the same three fields.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class BindEmailActivity$$ViewBinder<T extends com.evmeto.hd.air.douyutv.control.activity.BindEmailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is missing, so a layout
        // lacking any of these ids fails at bind time.
        view = finder.findRequiredView(source, R.id.email_txt, "field 'email_txt'");
        target.email_txt = finder.castView(view, R.id.email_txt, "field 'email_txt'");
        view = finder.findRequiredView(source, R.id.result_txt, "field 'result_txt'");
        target.result_txt = finder.castView(view, R.id.result_txt, "field 'result_txt'");
        view = finder.findRequiredView(source, R.id.send_email_txt, "field 'send_email_txt' and method 'onBindEmailClick'");
        // send_email_txt is declared as a plain View, so it is assigned without castView.
        target.send_email_txt = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from
        // sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBindEmailClick();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener stays attached to the view.
     */
    @Override public void unbind(T target) {
        target.email_txt = null;
        target.result_txt = null;
        target.send_email_txt = null;
    }
}
