/*
 * ButterKnife binder for RegisterOauthActivity. bind finds each required view by id and stores it
 * in the matching field, casting the text fields. It sends debounced submit clicks to
 * onSubmitClick. unbind clears all five fields. If the layout lacks an id, binding stops with the
 * description string as the error.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class RegisterOauthActivity$$ViewBinder<T extends RegisterOauthActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T activity, Object source) {
        activity.register_mail = finder.castView ((View) finder.findRequiredView(source, R.id.register_mail, "field 'register_mail'"), R.id.register_mail, "field 'register_mail'");
        activity.register_password = finder.castView ((View) finder.findRequiredView(source, R.id.register_password, "field 'register_password'"), R.id.register_password, "field 'register_password'");
        activity.register_password_again = finder.castView ((View) finder.findRequiredView(source, R.id.register_password_again, "field 'register_password_again'"), R.id.register_password_again, "field 'register_password_again'");
        // Stored as a plain View with no cast, which matches the field type, since only its click
        // and enabled state are used.
        activity.register_submit = (View) finder.findRequiredView (source, R.id.register_submit, "field 'register_submit' and method 'onSubmitClick'");
        // The listener goes onto the field just assigned, so the assignment must come first. The
        // debounce also limits duplicate registration requests from fast taps.
        activity.register_submit.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                activity.onSubmitClick();
            }
        });
        activity.register_username = finder.castView((View) finder.findRequiredView(source, R.id.register_username, "field 'register_username'"), R.id.register_username, "field 'register_username'");
    }

    @Override
    public void unbind(T activity) {
        // Clears the references after unbinding, while the click listener stays on the view.
        activity.register_mail = null;
        activity.register_password = null;
        activity.register_password_again = null;
        activity.register_submit = null;
        activity.register_username = null;
    }
}
