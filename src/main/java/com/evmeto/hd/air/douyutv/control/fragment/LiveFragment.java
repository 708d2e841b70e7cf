/*
 * Live screen that hands its list of rooms to a RoomRecycler. The recycler is built in config and
 * first loaded in launch, so config must run first.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;

import com.evmeto.hd.air.douyutv.wrapper.helper.RoomRecycler;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;

/**
 * 直播界面
 */
@InjectLayout
public class LiveFragment extends FragmentFramework {
    private RoomRecycler mRoomRecycler;

    public static LiveFragment create() {
        return new LiveFragment();
    }

    @Override
    public void argument(Bundle arguments) {

    }

    @Override
    public void config() {
        mRoomRecycler = new RoomRecycler(this);
    }

    @Override
    public void launch() {
        mRoomRecycler.onRefresh();
    }
}
