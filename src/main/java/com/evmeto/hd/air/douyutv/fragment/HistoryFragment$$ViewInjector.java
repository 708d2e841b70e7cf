/*
 * Binds HistoryFragment's pager, its radio group and two of its radio buttons to fields by id, and
 * reset nulls all four fields again.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;

public class HistoryFragment$$ViewInjector<T extends HistoryFragment> implements ButterKnife.Injector<T> {
    /**
     * Every id is required and cast to the field's declared type, so a missing id or a view of
     * another type fails during injection.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      target.mHistoryVP = finder.castView((View) finder.findRequiredView(source, R.id.history_main_vp, "field 'mHistoryVP'"), R.id.history_main_vp, "field 'mHistoryVP'");
      target.live_group = finder.castView((View) finder.findRequiredView(source, R.id.live_group, "field 'live_group'"), R.id.live_group, "field 'live_group'");
      target.historyNoLive = finder.castView((View) finder.findRequiredView(source, R.id.pad_history_nolive, "field 'historyNoLive'"), R.id.pad_history_nolive, "field 'historyNoLive'");
      target.historyLive = finder.castView((View) finder.findRequiredView(source, R.id.pad_history_live, "field 'historyLive'"), R.id.pad_history_live, "field 'historyLive'");
    }

    @Override public void reset(T target) {
      target.mHistoryVP = null;
      target.live_group = null;
      target.historyNoLive = null;
      target.historyLive = null;
    }
  }
