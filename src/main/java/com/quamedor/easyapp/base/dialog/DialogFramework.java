package com.quamedor.easyapp.base.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.Injection;
import com.quamedor.easyapp.misc.interfaces.IDestroyable;
import com.quamedor.easyapp.misc.interfaces.IToast;
import com.quamedor.easyapp.misc.widgets.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Base dialog, without a title. Every show inflates the view from the X$$LayoutInjector, injects
 * it and, once the dialog holds it, runs argument, config and launch. Objects registered with
 * registerDestroyable are destroyed when the dialog goes away.
 */
public abstract class DialogFramework extends DialogFragment implements IDestroyable, IToast {
    private final List<IDestroyable> mDestroyables = new ArrayList<>();
    private long mRefreshTime = -1;
    private long mLastRefresh;
    private boolean mStarted;
    private boolean mShown;

    public abstract void argument(Bundle arguments);

    public abstract void config();

    public abstract void launch();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, getTheme());
    }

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
     * On a return from an activity this dialog started, onRefresh runs when setRefreshTime was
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
     * Adds the dialog unless it is shown already or about to be (a show that has not taken effect
     * yet counts): callers keep one instance and show it whenever they need it.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!mShown) {
            mShown = true;
            super.show(manager, tag);
        }
    }

    /**
     * A dismiss from code allows the next show at once; one from the user (back, outside touch)
     * arrives through onDismiss.
     */
    @Override
    public void dismiss() {
        mShown = false;
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mShown = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        mShown = false;
        destroyRegistered();
        super.onDestroy();
    }

    /**
     * Dismisses the dialog if it is shown and destroys the objects registered with it.
     */
    @Override
    public void destroy() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        destroyRegistered();
    }

    private void destroyRegistered() {
        for (IDestroyable destroyable : mDestroyables) {
            destroyable.destroy();
        }
        mDestroyables.clear();
    }

    /**
     * Reloads the dialog's data; see onResume for when it runs.
     */
    public void onRefresh() {
    }

    /**
     * Receives what the activity sends with sendDataToFragment under this dialog's tag.
     */
    public void onReceiveDataFromActivity(String action, Object data) {
    }

    /**
     * Receives what another dialog sends with sendDataToOtherFragment; from is the sender's tag.
     */
    public void onReceiveDataFromOtherFragment(String from, String action, Object data) {
    }

    /**
     * Passes the data, with this dialog's tag, to the host activity's onReceiveDataFromFragment.
     */
    public void sendDataToActivity(String action, Object data) {
        if (getActivity() instanceof ActivityFramework) {
            ((ActivityFramework) getActivity()).onReceiveDataFromFragment(getTag(), action, data);
        }
    }

    /**
     * Passes the data to the dialog tagged targetTag: first among the parent fragments, then in
     * the activity's fragment manager.
     */
    public void sendDataToOtherFragment(String targetTag, String action, Object data) {
        Fragment target = getParentFragment();

        while (target != null && !targetTag.equals(target.getTag())) {
            target = target.getParentFragment();
        }
        if (target == null) {
            target = getActivity().getSupportFragmentManager().findFragmentByTag(targetTag);
        }
        if (target instanceof DialogFramework) {
            ((DialogFramework) target).onReceiveDataFromOtherFragment(getTag(), action, data);
        }
    }

    public void registerDestroyable(IDestroyable destroyable) {
        mDestroyables.add(destroyable);
    }

    public void setRefreshTime(long refreshTime) {
        mRefreshTime = refreshTime;
    }

    public void start(Intent intent) {
        mStarted = true;
        startActivity(intent);
    }

    /**
     * The result comes to this dialog's onActivityResult.
     */
    public void start(Intent intent, int requestCode) {
        mStarted = true;
        startActivityForResult(intent, requestCode);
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
