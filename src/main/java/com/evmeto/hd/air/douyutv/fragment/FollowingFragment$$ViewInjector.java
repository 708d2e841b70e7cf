/*
 * Binds FollowingFragment's view fields and click handlers to the views of an inflated layout.
 * inject looks up each required id through the ButterKnife.Finder, casts the view to the field's
 * declared type and stores it on the target. The edit, cancel and save text views also get
 * debounced click listeners that forward to onEditClick, onCancelClick and onSaveClick. reset
 * clears the same nine fields, so inject must run before any of them is used.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

public class FollowingFragment$$ViewInjector<T extends FollowingFragment>  implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {

        // findRequiredView fails with the quoted description when the id is absent from source,
        // and castView fails the same way when the view is not a ViewPager. Every lookup here
        // follows this pattern, so a layout missing any of these ids stops injection.
        target.mFollowingVP = ((ViewPager) finder.castView(
                ((View) finder.findRequiredView(source, R.id.follow_main_vp, "field 'mFollowingVP'")), R.id.follow_main_vp, "field 'mFollowingVP'"));
        target.live_group = ((RadioGroup) finder.castView(
                ((View) finder.findRequiredView(source, R.id.live_group, "field 'live_group'")), R.id.live_group, "field 'live_group'"));
        target.mFollowingNoLive = ((RadioButton) finder.castView(
                ((View) finder.findRequiredView(source, R.id.pad_following_nolive, "field 'mFollowingNoLive'")), R.id.pad_following_nolive, "field 'mFollowingNoLive'"));
        target.mFollowingLive = ((RadioButton) finder.castView(
                ((View) finder.findRequiredView(source, R.id.pad_following_live, "field 'mFollowingLive'")), R.id.pad_following_live, "field 'mFollowingLive'"));
        target.mEditContainer = ((FrameLayout) finder.castView(
                ((View) finder.findRequiredView(source, R.id.editContainer, "field 'mEditContainer'")), R.id.editContainer, "field 'mEditContainer'"));
        // One lookup serves both the field and the click handler, so its description names both.
        // The same view variable is then reused for cancel and save.
        View view = ((View) finder.findRequiredView(source, R.id.pad_following_edit, "field 'mFollowingEdit' and method 'onEditClick'"));
        target.mFollowingEdit = ((TextView) finder.castView(view, R.id.pad_following_edit, "field 'mFollowingEdit'"));
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a rapid double tap reaches onEditClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {

                target.onEditClick(v);
            }
        });
        view = ((View) finder.findRequiredView(source, R.id.pad_following_cancel, "field 'mCancel' and method 'onCancelClick'"));
        target.mCancel = ((TextView) finder.castView(view, R.id.pad_following_cancel, "field 'mCancel'"));
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {

                target.onCancelClick(v);
            }
        });
        view = ((View) finder.findRequiredView(source, R.id.pad_following_save, "field 'mSaved' and method 'onSaveClick'"));
        target.mSaved = ((TextView) finder.castView(view, R.id.pad_following_save, "field 'mSaved'"));
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {

                target.onSaveClick(v);
            }
        });
        target.mContainer = ((LinearLayout) finder.castView(
                ((View) finder.findRequiredView(source, R.id.pad_edit_container, "field 'mContainer'")), R.id.pad_edit_container, "field 'mContainer'"));
    }

    @Override
    public void reset(T target)
    {

        // Only the fields are cleared; the click listeners set in inject stay on the views and
        // still hold target.
        target.mFollowingVP = null;
        target.live_group = null;
        target.mFollowingNoLive = null;
        target.mFollowingLive = null;
        target.mEditContainer = null;
        target.mFollowingEdit = null;
        target.mCancel = null;
        target.mSaved = null;
        target.mContainer = null;
    }
}
