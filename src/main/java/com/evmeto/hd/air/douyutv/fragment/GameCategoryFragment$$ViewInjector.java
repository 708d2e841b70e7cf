/*
 * Binds the three view fields of GameCategoryFragment from a view source. inject looks up each id
 * through the finder as a required view, and casts the grid and the title to their declared types.
 * reset sets all three fields back to null.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class GameCategoryFragment$$ViewInjector<T extends com.evmeto.hd.air.douyutv.fragment.GameCategoryFragment> implements ButterKnife.Injector<T>
{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // absEmptyView is declared as a plain View, so it needs no castView step. The quoted text
    // names the field in the finder's failure message.
    view = (View) finder.findRequiredView(source, R.id.abs_empty_view, "field 'absEmptyView'");
    target.absEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.game_category_gv, "field \'mPullRefreshGridView\'");
    target.mPullRefreshGridView = (PullToRefreshGridView) finder.castView(view, R.id.game_category_gv, "field \'mPullRefreshGridView\'");
    view = (View) finder.findRequiredView(source, R.id.title_txt, "field \'title_txt\'");
    target.title_txt = (TextView) finder.castView(view, R.id.title_txt, "field \'title_txt\'");
  }

  @Override public void reset(T target)
  {
    target.absEmptyView = null;
    target.mPullRefreshGridView = null;
    target.title_txt = null;
  }
}
