/*
 * Binds each of MainActivity's thirteen annotated view fields to the view with the matching id in
 * the source, and clears them again. inject looks up each id as a required view and casts it to
 * the field's declared type. A layout that lacks any of these ids, or holds a view of another type
 * under one, therefore fails during injection rather than later on first use. reset sets the same
 * thirteen fields back to null, so none of the target's views may be touched after it until inject
 * runs again.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup and cast pair has the same shape, and the quoted string names the field only
     * for the error raised when the id is missing or the view has the wrong type. Each field is
     * written exactly once, and the order of the pairs carries no meaning.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pad_douyubar_login, "field 'mLogin'");
        target.mLogin = finder.castView(view, R.id.pad_douyubar_login, "field 'mLogin'");
        view = finder.findRequiredView(source, R.id.login_container, "field 'mLoginContainer'");
        target.mLoginContainer = finder.castView(view, R.id.login_container, "field 'mLoginContainer'");
        view = finder.findRequiredView(source, R.id.pad_douyubar_set, "field 'mSeting'");
        target.mSeting = finder.castView(view, R.id.pad_douyubar_set, "field 'mSeting'");
        view = finder.findRequiredView(source, R.id.pad_userinfo_avatar, "field 'mLogoImageView'");
        target.mLogoImageView = finder.castView(view, R.id.pad_userinfo_avatar, "field 'mLogoImageView'");
        view = finder.findRequiredView(source, R.id.pad_bar_rg, "field 'mPadRadioGroup'");
        target.mPadRadioGroup = finder.castView(view, R.id.pad_bar_rg, "field 'mPadRadioGroup'");
        view = finder.findRequiredView(source, R.id.pad_bar_sign, "field 'mSignTextView'");
        target.mSignTextView = finder.castView(view, R.id.pad_bar_sign, "field 'mSignTextView'");
        view = finder.findRequiredView(source, R.id.main, "field 'mMainLayout'");
        target.mMainLayout = finder.castView(view, R.id.main, "field 'mMainLayout'");
        view = finder.findRequiredView(source, R.id.setting_txt, "field 'setting_txt'");
        target.setting_txt = finder.castView(view, R.id.setting_txt, "field 'setting_txt'");
        view = finder.findRequiredView(source, R.id.pad_douyubar_live_rb, "field 'pad_douyubar_live_rb'");
        target.pad_douyubar_live_rb = finder.castView(view, R.id.pad_douyubar_live_rb, "field 'pad_douyubar_live_rb'");
        view = finder.findRequiredView(source, R.id.pad_douyubar_follow_rb, "field 'pad_douyubar_follow_rb'");
        target.pad_douyubar_follow_rb = finder.castView(view, R.id.pad_douyubar_follow_rb, "field 'pad_douyubar_follow_rb'");
        view = finder.findRequiredView(source, R.id.pad_douyubar_game_rb, "field 'pad_douyubar_game_rb'");
        target.pad_douyubar_game_rb = finder.castView(view, R.id.pad_douyubar_game_rb, "field 'pad_douyubar_game_rb'");
        view = finder.findRequiredView(source, R.id.pad_douyubar_history_rb, "field 'pad_douyubar_history_rb'");
        target.pad_douyubar_history_rb = finder.castView(view, R.id.pad_douyubar_history_rb, "field 'pad_douyubar_history_rb'");
        view = finder.findRequiredView(source, R.id.setting_imageview, "field 'mSetingImageView'");
        target.mSetingImageView = finder.castView(view, R.id.setting_imageview, "field 'mSetingImageView'");
    }

    /**
     * Nulls exactly the fields inject assigns, dropping the activity's references to its views
     * without changing the views themselves.
     */
    @Override public void reset(T target) {
        target.mLogin = null;
        target.mLoginContainer = null;
        target.mSeting = null;
        target.mLogoImageView = null;
        target.mPadRadioGroup = null;
        target.mSignTextView = null;
        target.mMainLayout = null;
        target.setting_txt = null;
        target.pad_douyubar_live_rb = null;
        target.pad_douyubar_follow_rb = null;
        target.pad_douyubar_game_rb = null;
        target.pad_douyubar_history_rb = null;
        target.mSetingImageView = null;
    }
}
