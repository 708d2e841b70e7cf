/*
 * Feeds a ViewPager one page per fragment in a list set at construction, and that list must not be
 * null.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evmeto.hd.air.douyutv.util.LogUtil;

import java.util.ArrayList;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
	
	private ArrayList<Fragment> fragments = null;
	
	public MainViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments ) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

    @Override
    public int getItemPosition(Object item) {
    	// POSITION_NONE makes the ViewPager rebuild every page on each notifyDataSetChanged, and
    	// each query is logged.
    	LogUtil.d(MainViewPagerAdapter.class.getName(), "getItemPosition");
        return POSITION_NONE;
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
