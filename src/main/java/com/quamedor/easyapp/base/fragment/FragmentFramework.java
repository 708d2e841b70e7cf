package com.quamedor.easyapp.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.Injection;
import com.quamedor.easyapp.misc.interfaces.IToast;
import com.quamedor.easyapp.misc.widgets.toast.Toaster;

/**
 * Base fragment. The view is inflated from the X$$LayoutInjector and injected; argument, config
 * and launch run once the view is attached.
 */
public abstract class FragmentFramework extends Fragment implements IToast {
    private long mRefreshTime = -1;
    private long mLastRefresh;
    private boolean mStarted;

    public abstract void argument(Bundle arguments);

    public abstract void config();

    public abstract void launch();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Injection.layout(this, getContext()), container, false);

        Injection.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        argument(getArguments());
        config();
        launch();
        mLastRefresh = SystemClock.elapsedRealtime();
    }

    /**
     * On a return from an activity this fragment started, onRefresh runs when setRefreshTime was
     * called and at least that many milliseconds have passed since launch or the last refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        long now = SystemClock.elapsedRealtime();

        if (mStarted && mRefreshTime >= 0 && now - mLastRefresh >= mRefreshTime) {
            mLastRefresh = now;
            onRefresh();
        }
        mStarted = false;
    }

    /**
     * Reloads the fragment's data; see onResume for when it runs.
     */
    public void onRefresh() {
    }

    /**
     * Receives what the activity sends with sendDataToFragment under this fragment's tag.
     */
    public void onReceiveDataFromActivity(String action, Object data) {
    }

    /**
     * Passes the data, with this fragment's tag, to the host activity's onReceiveDataFromFragment.
     */
    public void sendDataToActivity(String action, Object data) {
        if (getActivity() instanceof ActivityFramework) {
            ((ActivityFramework) getActivity()).onReceiveDataFromFragment(getTag(), action, data);
        }
    }

    public void setRefreshTime(long refreshTime) {
        mRefreshTime = refreshTime;
    }

    public void start(Intent intent) {
        mStarted = true;
        startActivity(intent);
    }

    @Override
    public void showToast(String content) {
        Toaster.show(getActivity(), content);
    }

    @Override
    public void showToast(String content, long duration) {
        Toaster.show(getActivity(), content, duration);
    }

    @Override
    public void showToast(int resId) {
        Toaster.show(getActivity(), getString(resId));
    }

    @Override
    public void showToast(int resId, long duration) {
        Toaster.show(getActivity(), resId, duration);
    }

    @Override
    public void hideToast() {
        Toaster.hide(getActivity());
    }
}
