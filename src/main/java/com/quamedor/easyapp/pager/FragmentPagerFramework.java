package com.quamedor.easyapp.pager;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A pager of fragments inside a root view of the activity. The views are found by name: the root
 * "pager_root" (unless a root id is given), in it the ViewPager "pager_view" and, optionally, the
 * horizontal LinearLayout "pager_tabs" that receives one tab per page. Each page's fragment is
 * added to the activity's fragment manager under the parser's tag for it.
 */
public class FragmentPagerFramework {
    private final FragmentActivity mActivity;
    private final View mRootView;
    private final ViewPager mViewPager;
    private final LinearLayout mTabs;
    private IFragmentParser mFragmentParser;
    private ColorStateList mTabTextColors;
    private ViewPager.OnPageChangeListener mTabSelector = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public FragmentPagerFramework(FragmentActivity activity) {
        this(activity, activity.getResources().getIdentifier("pager_root", "id", activity.getPackageName()));
    }

    public FragmentPagerFramework(FragmentActivity activity, int rootId) {
        String packageName = activity.getPackageName();

        mActivity = activity;
        mRootView = activity.findViewById(rootId);
        mViewPager = (ViewPager) mRootView.findViewById(activity.getResources().getIdentifier("pager_view", "id", packageName));
        mTabs = (LinearLayout) mRootView.findViewById(activity.getResources().getIdentifier("pager_tabs", "id", packageName));
        if (mTabs != null) {
            mViewPager.addOnPageChangeListener(mTabSelector);
        }
    }

    public void setFragmentParser(IFragmentParser fragmentParser) {
        mFragmentParser = fragmentParser;
    }

    /**
     * Text colours of the tabs, normal and selected, as colour resources.
     */
    public void setTabTextColors(int normalColorRes, int selectedColorRes) {
        mTabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(mActivity, selectedColorRes), ContextCompat.getColor(mActivity, normalColorRes)});
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * Builds the pages and tabs from the parser, which must be set before.
     */
    public void attachAdapter() {
        mViewPager.setAdapter(new FragmentAdapter(mActivity.getSupportFragmentManager()));
        updateTabs();
    }

    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentPage(int page, boolean smooth) {
        mViewPager.setCurrentItem(page, smooth);
    }

    /**
     * Reads the page count and titles again; pages whose tag is no longer listed are removed.
     */
    public void refreshAll() {
        mViewPager.getAdapter().notifyDataSetChanged();
        updateTabs();
    }

    public View getRootView() {
        return mRootView;
    }

    public boolean isShowing() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }

    private void updateTabs() {
        if (mTabs != null) {
            mTabs.removeAllViews();
            for (int i = 0; i < mFragmentParser.getFragmentCount(); i++) {
                final int position = i;
                TextView tab = new TextView(mActivity);

                tab.setText(mFragmentParser.getFragmentTitle(i));
                tab.setGravity(Gravity.CENTER);
                if (mTabTextColors != null) {
                    tab.setTextColor(mTabTextColors);
                }
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        mFragmentParser.getFragmentWidthScale(i)));
            }
            selectTab(mViewPager.getCurrentItem());
        }
    }

    /**
     * Like the support library's FragmentPagerAdapter, but under the parser's tags: pages leaving
     * the pager's range are detached and attached again on return.
     */
    private class FragmentAdapter extends PagerAdapter {
        private final FragmentManager mFragmentManager;
        private FragmentTransaction mTransaction;

        FragmentAdapter(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return mFragmentParser.getFragmentCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentParser.getFragmentTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String tag = mFragmentParser.getFragmentTag(position);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);

            if (mTransaction == null) {
                mTransaction = mFragmentManager.beginTransaction();
            }
            if (fragment != null) {
                mTransaction.attach(fragment);
            } else {
                fragment = mFragmentParser.createFragment(position);
                mTransaction.add(container.getId(), fragment, tag);
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mTransaction == null) {
                mTransaction = mFragmentManager.beginTransaction();
            }
            mTransaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (mTransaction != null) {
                mTransaction.commitNowAllowingStateLoss();
                mTransaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        /**
         * A page keeps its place while its tag is still listed.
         */
        @Override
        public int getItemPosition(Object object) {
            String tag = ((Fragment) object).getTag();

            for (int i = 0; i < getCount(); i++) {
                if (tag != null && tag.equals(mFragmentParser.getFragmentTag(i))) {
                    return i;
                }
            }

            return POSITION_NONE;
        }
    }
}
