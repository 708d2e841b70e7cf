/*
 * Shows games through a GameRecycler built in config with this fragment as its host, and launch
 * starts its first load with onRefresh. The fragment reads no arguments and keeps no other state.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;

import com.evmeto.hd.air.douyutv.wrapper.helper.GameRecycler;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;

@InjectLayout
public class GameFragment extends FragmentFramework {

    private GameRecycler mGameRecycler;

    public static GameFragment create() {
        return new GameFragment();
    }

    @Override
    public void argument(Bundle extras) {

    }

    @Override
    public void config() {
        mGameRecycler = new GameRecycler(this);
    }

    @Override
    public void launch() {
        mGameRecycler.onRefresh();
    }
}
