/*
 * Binds the views of GameItemFragment's layout to its fields and clears them again: inject looks
 * each id up in the source and casts it where the field type needs it, and reset nulls the same
 * five fields.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;

public class GameItemFragment$$ViewInjector<T extends GameItemFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout without one of these ids fails here, and the message
     * names the field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      target.mPullRefreshGridView = finder.castView((View) finder.findRequiredView(source, R.id.live_gv, "field 'mPullRefreshGridView'"), R.id.live_gv, "field 'mPullRefreshGridView'");
      target.absEmptyView = (View) finder.findRequiredView(source, R.id.abs_empty_view, "field 'absEmptyView'");
      target.empty_view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
      target.title_txt = finder.castView((View) finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'"), R.id.title_txt, "field 'title_txt'");
      target.title_back_btn = finder.castView((View) finder.findRequiredView(source, R.id.title_back_btn, "field 'title_back_btn'"), R.id.title_back_btn, "field 'title_back_btn'");
    }

    @Override public void reset(T target) {
      target.mPullRefreshGridView = null;
      target.absEmptyView = null;
      target.empty_view = null;
      target.title_txt = null;
      target.title_back_btn = null;
    }
  }
