/*
 * Binds the view fields of LiveFragment to views looked up by resource id, and clears them again.
 * inject walks the eleven ids in a fixed order. For each one it finds the view inside the supplied
 * source, casts it to the field's declared type and stores it on the target. reset sets the same
 * eleven fields back to null. inject must run before the fragment reads any of these fields.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.view.ColumnHorizontalScrollView;

/**
 * Generic over T so the same binder also serves subclasses of LiveFragment, since it only writes
 * fields they inherit.
 */
public class LiveFragment$$ViewInjector<T extends LiveFragment> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required: if source lacks the id, the finder reports an error naming the
		// quoted field rather than leaving the field null.
		view = finder.findRequiredView(source, R.id.shade_right, "field 'shade_right'");
		target.shade_right = finder.castView(view, R.id.shade_right, "field 'shade_right'");
		view = finder.findRequiredView(source, R.id.home_page, "field 'mHomePage'");
		target.mHomePage = finder.castView(view, R.id.home_page, "field 'mHomePage'");
		view = finder.findRequiredView(source, R.id.search_container, "field 'mSearchContainer'");
		target.mSearchContainer = finder.castView(view, R.id.search_container, "field 'mSearchContainer'");
		view = finder.findRequiredView(source, R.id.shade_left, "field 'shade_left'");
		target.shade_left = finder.castView(view, R.id.shade_left, "field 'shade_left'");
		view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
		target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
		view = finder.findRequiredView(source, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
		target.mColumnHorizontalScrollView = finder.castView(view, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
		view = finder.findRequiredView(source, R.id.mRadioGroup_content, "field 'mRadioGroup_content'");
		target.mRadioGroup_content = finder.castView(view, R.id.mRadioGroup_content, "field 'mRadioGroup_content'");
		view = finder.findRequiredView(source, R.id.ll_more_columns, "field 'll_more_columns'");
		target.ll_more_columns = finder.castView(view, R.id.ll_more_columns, "field 'll_more_columns'");
		view = finder.findRequiredView(source, R.id.rl_column, "field 'rl_column'");
		target.rl_column = finder.castView(view, R.id.rl_column, "field 'rl_column'");
		view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.button_more_columns, "field 'button_more_columns'");
		target.button_more_columns = finder.castView(view, R.id.button_more_columns, "field 'button_more_columns'");
	}

	/**
	 * Nulls every field that inject sets, so the target keeps no references to its old views once
	 * they are released.
	 */
	@Override public void reset(T target) {
		target.shade_right = null;
		target.mHomePage = null;
		target.mSearchContainer = null;
		target.shade_left = null;
		target.mSearchEdit = null;
		target.mColumnHorizontalScrollView = null;
		target.mRadioGroup_content = null;
		target.ll_more_columns = null;
		target.rl_column = null;
		target.mViewPager = null;
		target.button_more_columns = null;
	}
}
