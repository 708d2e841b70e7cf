package com.quamedor.easyapp.base.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.Injection;
import com.quamedor.easyapp.misc.interfaces.IDestroyable;
import com.quamedor.easyapp.misc.interfaces.IToast;
import com.quamedor.easyapp.misc.widgets.TagRunnable;
import com.quamedor.easyapp.misc.widgets.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity. onCreate runs argument, sets the layout of the X$$LayoutInjector, injects the
 * views, then runs config and launch. The toolbar bound by the injector carries the menu of the
 * X$$MenuInjector; a selected item goes to onMenuItemClick.
 */
public abstract class ActivityFramework extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, IToast {
    private final List<IDestroyable> mDestroyables = new ArrayList<>();
    private final List<Dialog> mDialogs = new ArrayList<>();
    private final SparseBooleanArray mToolbarItems = new SparseBooleanArray();
    private final Handler mHandler = new Handler();
    private boolean mViewInitialized;
    private long mRefreshTime = -1;
    private long mLastRefresh;
    private boolean mStarted;
    private GestureDetector mSwipeDetector;
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectionChange(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        }
    };

    public abstract void argument(Intent intent);

    public abstract void config();

    public abstract void launch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        argument(getIntent());
        setContentView(Injection.layout(this, this));
        Injection.inject(this, getWindow().getDecorView());
        mViewInitialized = true;
        config();
        launch();
        mLastRefresh = SystemClock.elapsedRealtime();
        registerReceiver(mConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * On a return from an activity this one started, onRefresh runs when setRefreshTime was called
     * and at least that many milliseconds have passed since launch or the last refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();

        long now = SystemClock.elapsedRealtime();

        if (mStarted && mRefreshTime >= 0 && now - mLastRefresh >= mRefreshTime) {
            mLastRefresh = now;
            onRefresh();
        }
        mStarted = false;
    }

    /**
     * Registered objects are destroyed and registered dialogs dismissed before the activity goes.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mConnectionReceiver);
        Toaster.hide(this);
        for (IDestroyable destroyable : mDestroyables) {
            destroyable.destroy();
        }
        mDestroyables.clear();
        for (Dialog dialog : mDialogs) {
            dialog.dismiss();
        }
        mDialogs.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = Injection.menu(this);

        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Applies the visibility asked for by hideToolbarItem/showToolbarItem, also before the menu
     * existed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < mToolbarItems.size(); i++) {
            MenuItem item = menu.findItem(mToolbarItems.keyAt(i));

            if (item != null) {
                item.setVisible(mToolbarItems.valueAt(i));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onToolbarNavigationClick();
            return true;
        }

        return onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeDetector != null) {
            mSwipeDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reloads the screen's data; see onResume for when it runs.
     */
    public void onRefresh() {
    }

    /**
     * Receives what a fragment or dialog of this activity sends with sendDataToActivity; tag is
     * the sender's fragment tag.
     */
    public void onReceiveDataFromFragment(String tag, String action, Object data) {
    }

    /**
     * Called on every change of network connectivity while the activity exists.
     */
    protected void onConnectionChange(boolean connected) {
    }

    /**
     * Called by the toolbar's navigation icon; goes back by default.
     */
    protected void onToolbarNavigationClick() {
        onBackPressed();
    }

    /**
     * Passes the data to onReceiveDataFromActivity of the fragment or dialog with that tag.
     */
    public void sendDataToFragment(String tag, String action, Object data) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment instanceof FragmentFramework) {
            ((FragmentFramework) fragment).onReceiveDataFromActivity(action, data);
        } else if (fragment instanceof DialogFramework) {
            ((DialogFramework) fragment).onReceiveDataFromActivity(action, data);
        }
    }

    public void start(Intent intent) {
        mStarted = true;
        startActivity(intent);
    }

    public void exit() {
        finish();
    }

    /**
     * Performs onBackPressed after the delay, unless the activity is destroyed first.
     */
    public void onBackPressed(long delayMillis) {
        TagRunnable<ActivityFramework> runnable = new TagRunnable<ActivityFramework>(this) {
            @Override
            public void run(ActivityFramework reference) {
                reference.onBackPressed();
            }
        };

        registerDestroyable(runnable);
        mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void showToast(String content) {
        Toaster.show(this, content);
    }

    @Override
    public void showToast(String content, long duration) {
        Toaster.show(this, content, duration);
    }

    @Override
    public void showToast(int resId) {
        Toaster.show(this, getString(resId));
    }

    @Override
    public void showToast(int resId, long duration) {
        Toaster.show(this, resId, duration);
    }

    @Override
    public void hideToast() {
        Toaster.hide(this);
    }

    public void registerDestroyable(IDestroyable destroyable) {
        mDestroyables.add(destroyable);
    }

    public void registerDialog(Dialog dialog) {
        mDialogs.add(dialog);
    }

    public void setRefreshTime(long refreshTime) {
        mRefreshTime = refreshTime;
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * Shows the drawable as the navigation icon; a click calls onToolbarNavigationClick.
     */
    public void setToolbarNavigation(int drawableRes) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawableRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideToolbarItem(int itemId) {
        mToolbarItems.put(itemId, false);
        invalidateOptionsMenu();
    }

    public void showToolbarItem(int itemId) {
        mToolbarItems.put(itemId, true);
        invalidateOptionsMenu();
    }

    /**
     * True once the views are injected.
     */
    public boolean isViewInitialized() {
        return mViewInitialized;
    }

    public Context getContext() {
        return this;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * A fling to the right over a quarter of the window's width finishes the activity.
     */
    public void enableSwipeToFinish() {
        mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();

                if (dx > getWindow().getDecorView().getWidth() / 4 && dx > 2 * Math.abs(e2.getY() - e1.getY())) {
                    finish();
                    return true;
                }

                return false;
            }
        });
    }
}
