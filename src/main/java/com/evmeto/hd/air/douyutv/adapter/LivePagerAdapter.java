/*
 * Supplies a ViewPager with fragments from a list that setFragments can replace at runtime. The
 * page count is fixed by the constructor, and the one-argument constructor leaves it at 0. The
 * list must therefore hold at least that many fragments.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LivePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private int count = 0;
    private FragmentManager fragmentManager;

    public LivePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public LivePagerAdapter(FragmentManager fragmentManager,
            ArrayList<Fragment> fragments, int count) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object o) {
        // Returning POSITION_NONE makes the ViewPager drop and re-request every page after
        // notifyDataSetChanged, so a replaced list is shown.
        return POSITION_NONE;
    }

    // Removes the old fragments from the manager before swapping in the new list
    public void setFragments(ArrayList<Fragment> fragments) {
        // FragmentPagerAdapter reuses a fragment it finds in the manager under a page's tag
        // instead of calling getItem. The old fragments are therefore removed, and the removal is
        // executed at once, before the new list is used.
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
