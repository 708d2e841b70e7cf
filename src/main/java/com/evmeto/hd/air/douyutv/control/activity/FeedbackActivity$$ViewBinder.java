/*
 * ButterKnife binder that wires FeedbackActivity's views. bind looks up each required view in
 * source by id, casts it into the activity's field, and attaches debounced click listeners that
 * forward to onCancelClick and doCommit. unbind clears the four fields again. The field and method
 * names inside the strings only appear in error messages when a lookup fails.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T activity, Object source) {
        // findRequiredView fails with this description when the layout lacks the id, so an id
        // renamed in the layout breaks binding here.
        View view = (View) finder.findRequiredView(source, R.id.pad_feedback_cancel, "field 'pad_feedback_cancel' and method 'onCancelClick'");
        activity.pad_feedback_cancel = finder.castView (view, R.id.pad_feedback_cancel, "field 'pad_feedback_cancel'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, which limits duplicate cancels.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                activity.onCancelClick();
            }
        });
        View commitView = (View) finder.findRequiredView(source, R.id.pad_feedback_commit, "field 'pad_feedback_commit' and method 'doCommit'");
        activity.pad_feedback_commit = finder.castView(commitView, R.id.pad_feedback_commit, "field 'pad_feedback_commit'");
        // The same debounce keeps a double tap from calling doCommit twice and sending two
        // feedback requests.
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                activity.doCommit();
            }
        });
        activity.pad_feedback_content = finder.castView((View) finder.findRequiredView(source, R.id.pad_feedback_content, "field 'pad_feedback_content'"), R.id.pad_feedback_content, "field 'pad_feedback_content'");
        activity.pad_feedback_title = finder.castView((View) finder.findRequiredView(source, R.id.pad_feedback_title, "field 'pad_feedback_title'"), R.id.pad_feedback_title, "field 'pad_feedback_title'");
    }

    @Override
    public void unbind(T activity) {
        // Nulls the references so the activity holds no views after unbinding, while the click
        // listeners stay on the views themselves.
        activity.pad_feedback_cancel = null;
        activity.pad_feedback_commit = null;
        activity.pad_feedback_content = null;
        activity.pad_feedback_title = null;
    }
}
