/*
 * Hosts two history pages in a ViewPager and keeps a radio group in step with it: checking the
 * live button shows page 0, the other button shows page 1, and swiping checks the matching button.
 * While its view exists it sets the application's isOffline flag, which onDestroyView clears. A
 * local "HISTORY_RELOAD_FRAGMENT" broadcast forwards a status change to each child page.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.MainViewPagerAdapter;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;


public class HistoryFragment extends SoraFragment {

    @InjectView(R.id.history_main_vp)
    ViewPager mHistoryVP;

    @InjectView(R.id.live_group)
    RadioGroup live_group;

    @InjectView(R.id.pad_history_nolive)
    RadioButton historyNoLive;

    @InjectView(R.id.pad_history_live)
    RadioButton historyLive;

    private MainViewPagerAdapter pagerAdapter = null;

    /**
     * The list belongs to the fragment instance, so initPages adds the two pages only while it is
     * empty. Their order matters: index 0 is the live page and index 1 the other.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private void adjustPadLayout() {
        // Fixed pixel sizes replace the layout's sizes on that one device only; getView() must
        // already return the inflated view.
        if (DeviceUtils.isSamsungN900()) {
            historyNoLive.getLayoutParams().width = 450;
            historyNoLive.getLayoutParams().height = 100;
            historyLive.getLayoutParams().width = 450;
            historyLive.getLayoutParams().height = 100;
            View titles_view = getView().findViewById(R.id.history_back_bar);
            titles_view.getLayoutParams().height = 80;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pad_fragment_history, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void afterBind(Bundle savedInstanceState) {
        super.afterBind(savedInstanceState);
        SoraApplication.getInstance().isOffline = true;
        initPages();
        adjustPadLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setUserVisibleHint(true);
        // The null check stops a second onActivityCreated from registering another receiver; that
        // single receiver is unregistered in onDestroy.
        if (receiver == null) {
            receiver = new HistoryBroadcastReceiver();
            IntentFilter intentfilter = new IntentFilter("HISTORY_RELOAD_FRAGMENT");
            LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, intentfilter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initPages() {
        live_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids map to page indexes here, and onPageSelected below maps them back, so
                // the two mappings must stay in step with the order of fragments.
                if (checkedId == R.id.pad_history_live) {
                    mHistoryVP.setCurrentItem(0, true);
                } else if (checkedId == R.id.pad_history_nolive) {
                    mHistoryVP.setCurrentItem(1, true);
                }
            }
        });
        if (fragments.size() < 1) {
            fragments.add(HistoryLiveFragment.newInstance());
            fragments.add(HistoryNLiveFragment.newInstance());
        }
        // The pager uses the child fragment manager, so the pages are nested inside this fragment.
        pagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        mHistoryVP.setAdapter(pagerAdapter);
        mHistoryVP.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    historyLive.setChecked(true);
                } else if (position == 1) {
                    historyNoLive.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SoraApplication.getInstance().isOffline = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver;

    private class HistoryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each child is cast to SoraFragment, so only SoraFragment pages may be put in
            // fragments.
            if (fragments.size() < 1) return;
            for (int i = 0; i < fragments.size(); i++) {
                ((SoraFragment) fragments.get(i)).onStatusChanged(13);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a re-attached fragment starts with a fresh one
        try {
            // Reads the support Fragment class's private field by name; if that field is absent or
            // inaccessible, detaching fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
