package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.fragment.FollowFragment;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectStringArray;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.pager.FragmentPagerFramework;
import com.quamedor.easyapp.pager.IFragmentParser;

import tv.douyu.danmaku.ShareUtil;

/**
 * Followed rooms in two tabs, live and offline. The edit controls act on the fragment of the
 * current tab; leaving a tab while editing cancels its edit.
 */
@InjectLayout
@InjectToolbar
public class FollowActivity extends ActivityFramework implements ViewPager.OnPageChangeListener, IFragmentParser {
    @InjectView
    View follow_edit;
    @InjectView
    View follow_edit_layout;
    @InjectStringArray
    String[] liveStatus;
    private FragmentPagerFramework mFollowPager;
    private boolean mEditable = false;

    @Override
    public void argument(Intent intent) {
    }

    /**
     * Outside edit mode only the edit button shows, in edit mode only confirm and cancel.
     */
    private void checkMenu() {
        follow_edit.setVisibility(mEditable ? View.GONE : View.VISIBLE);
        follow_edit_layout.setVisibility(mEditable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void config() {
        mFollowPager = new FragmentPagerFramework(this);
        mFollowPager.setFragmentParser(this);
        mFollowPager.addOnPageChangeListener(this);
        checkMenu();
        setToolbarTitle("我的关注");
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @Override
    public Fragment createFragment(int position) {
        return FollowFragment.create(position);
    }

    @InjectClick
    void follow_edit() {
        sendDataToFragment(getFragmentTag(mFollowPager.getCurrentPage()), "edit_on", null);
        mEditable = true;
        checkMenu();
    }

    @InjectClick
    void follow_edit_cancel() {
        sendDataToFragment(getFragmentTag(mFollowPager.getCurrentPage()), "edit_cancel", null);
        mEditable = false;
        checkMenu();
    }

    /**
     * Edit mode ends when the fragment reports "edit_success".
     */
    @InjectClick
    void follow_edit_ok() {
        sendDataToFragment(getFragmentTag(mFollowPager.getCurrentPage()), "edit_sure", null);
    }

    @Override
    public int getFragmentCount() {
        return 2;
    }

    @Override
    public String getFragmentTag(int position) {
        return position == 0 ? "onlineFollowFragment" : "offlineFollowFragment";
    }

    @Override
    public String getFragmentTitle(int position) {
        return liveStatus[position];
    }

    @Override
    public float getFragmentWidthScale(int position) {
        return 1f;
    }

    @Override
    public void launch() {
        mFollowPager.attachAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult2(FollowActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        TokenHelper.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mEditable) {
            sendDataToFragment(getFragmentTag(1 - position), "edit_cancel", null);
            mEditable = false;
            checkMenu();
        }
    }

    @Override
    public void onReceiveDataFromFragment(@NonNull String tag, @NonNull String action, @Nullable Object data) {
        if (isViewInitialized()) {
            switch (action) {
                case "online":
                    liveStatus[0] = (String) data;
                    mFollowPager.refreshAll();
                    break;
                case "offline":
                    liveStatus[1] = (String) data;
                    mFollowPager.refreshAll();
                    break;
                case "edit_success":
                    sendDataToFragment(tag, "edit_done", null);
                    mEditable = false;
                    checkMenu();
                    break;
            }
        }
    }
}
