/*
 * Shows a two-page ViewPager kept in step with two radio buttons, plus an edit bar whose edit,
 * cancel and save buttons pass numeric status codes to the page fragments. Once the view is bound,
 * afterBind resizes controls, registers a local broadcast receiver, sets the edit bar's visibility
 * and builds the pager. The fragments list is shared by the adapter, the click handlers and the
 * receiver, with index 0 the live page and index 1 the non-live page. The receiver is unregistered
 * in onDestroy, and the child fragment manager is cleared by reflection in onDetach.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.MainViewPagerAdapter;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FollowingFragment extends SoraFragment{

    private static final String TAG =    "FollowingFragment";
    private MainViewPagerAdapter adapter  = null ;
    /**
     * Holds the two pages in pager order. It is filled once in setupViewPager and kept across view
     * recreations, because pages are only added while it is empty.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @InjectView(R.id.follow_main_vp) ViewPager mFollowingVP;
    @InjectView(R.id.pad_following_nolive)RadioButton mFollowingNoLive;
    @InjectView(R.id.pad_following_live)RadioButton mFollowingLive;
    @InjectView(R.id.live_group) RadioGroup live_group;
    @InjectView(R.id.editContainer) FrameLayout mEditContainer;
    @InjectView(R.id.pad_following_edit) TextView mFollowingEdit;
    @InjectView(R.id.pad_following_cancel) TextView mCancel;
    @InjectView(R.id.pad_following_save) TextView mSaved;
    @InjectView(R.id.pad_edit_container)  LinearLayout mContainer;//编辑区域

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pad_fragment_following, container, false);

    }

    /**
     * Applies only when DeviceUtils.a() returns true. Widths and heights are raw pixel values
     * written straight into the layout params, and the three texts are set to 14 sp.
     */
    private void adjustLayoutForPad(){
        if(DeviceUtils.a()){
            mFollowingLive.getLayoutParams().width = 450;
            mFollowingLive.getLayoutParams().height = 100;
            mFollowingNoLive.getLayoutParams().width = 450;
            mFollowingNoLive.getLayoutParams().height = 100;
            getView().findViewById(R.id.following_back_bar).getLayoutParams().height = 120;

            ((TextView)getView().findViewById(R.id.pad_following_edit)).setTextSize(14);
            ((TextView)getView().findViewById(R.id.pad_following_save)).setTextSize(14);
            ((TextView)getView().findViewById(R.id.pad_following_cancel)).setTextSize(14);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    BroadcastReceiver receiver;
    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);
        adjustLayoutForPad();
        SoraApplication.getInstance().isDebug = true;
        // afterBind can run again when the view is recreated, so the previous receiver is
        // unregistered before a new one is registered.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(receiver);
        }
        receiver = new FollowingBroadcastReceiver();
        IntentFilter filter = new IntentFilter("RELOAD_FRAGMENT");
        filter.addAction("action_following_edit_btn_change");
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, filter);
        updateEditVisibility();
        setupViewPager();
    }

    /**
     * Hides the edit bar only when the user is both not logged in and has an expired token; any
     * other combination shows it.
     */
    final void updateEditVisibility() {

        if (! UserInfoManger.getInstance().isLoggedIn() && UserInfoManger.getInstance().isTokenExpired()) {
            mEditContainer.setVisibility(View.GONE);

        } else {
            mEditContainer.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.pad_following_edit)
    public  void onEditClick( View v)
    {
        // Only the page now shown gets code 4 and then 11. getCurrentItem indexes fragments
        // directly because the adapter was built from that list.
        mContainer.setVisibility(View.VISIBLE);
        mFollowingEdit.setVisibility(View.GONE);
        ((SoraFragment)fragments.get(mFollowingVP.getCurrentItem())).onStatusChanged(4);
        ((SoraFragment)fragments.get(mFollowingVP.getCurrentItem())).onStatusChanged(11);

    }
    @OnClick(R.id.pad_following_cancel)
    public void onCancelClick(View v){
        // Cancel and save both hide the edit area and restore the edit button, but they notify
        // every page: 5 for cancel, 6 for save.
        mContainer.setVisibility(View.GONE);
        mFollowingEdit.setVisibility(View.VISIBLE);
        for (int i = 0; i< fragments.size();i++){
            ((SoraFragment)fragments.get(i)).onStatusChanged(5);
        }
    }
    @OnClick(R.id.pad_following_save)
    public void  onSaveClick(View v){
        mContainer.setVisibility(View.GONE);
        mFollowingEdit.setVisibility(View.VISIBLE);
        for (int i = 0; i< fragments.size();i++){
            ((SoraFragment)fragments.get(i)).onStatusChanged(6);
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupViewPager(){

        live_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page listener below checks the matching button back. A button that is
                // already checked does not fire this listener again, so the two listeners settle
                // instead of looping.
                if(checkedId == R.id.pad_following_live){
                    mFollowingVP.setCurrentItem(0,true);
                }else if(checkedId == R.id.pad_following_nolive){
                    mFollowingVP.setCurrentItem(1,true);
                }
            }
        });//设置选中监听

        // Without this guard, a second afterBind would append two more pages. The adapter is still
        // recreated each time on the child fragment manager.
        if(fragments.size()<1){
            //加载数据
            fragments.add(new FollowLiveFragment());
            fragments.add(new FollowNLiveFragment());
        }

        adapter = new MainViewPagerAdapter(getChildFragmentManager(),fragments);
        mFollowingVP.setAdapter(adapter);
        mFollowingVP.setOffscreenPageLimit(2);

        mFollowingVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int i) {
                // Mirrors the radio listener: index 0 checks the live button, index 1 the non-live
                // one, and any other index changes nothing.
                if(i == 0){
                    mFollowingLive.setChecked(true);
                }else if(i == 1){
                    mFollowingNoLive.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        SoraApplication.getInstance().isDebug = false;
        super.onDestroyView();
    }





    class FollowingBroadcastReceiver extends BroadcastReceiver {
        private FollowingBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if("RELOAD_FRAGMENT".equals(intent.getAction())){
                // LocalBroadcastManager delivers on the main thread, so the edit bar update runs
                // after onReceive returns, while the pages get code 13 right away.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateEditVisibility();
                    }
                });

                if (fragments.size() >= 1) {
                    for(int i=0;i<fragments.size();i++){
                        ((SoraFragment)fragments.get(i)).onStatusChanged(13);
                    }
                }
            }else if("action_following_edit_btn_change".equals(intent.getAction())){
                // The edit bar stays hidden until a RELOAD_FRAGMENT broadcast or the next
                // afterBind calls updateEditVisibility.
                mEditContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private mChildFragmentManager field to null after detaching.
        // A missing or inaccessible field is rethrown as a RuntimeException, which aborts the
        // detach.
        try {
            Field childFragmentManager;
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
