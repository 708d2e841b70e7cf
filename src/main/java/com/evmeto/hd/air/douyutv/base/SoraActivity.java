/*
 * Base activity that gives each subclass a shared exit signal, view injection and usage reporting.
 * Creating it registers a local broadcast receiver for EXIT_APPLICATION_ACTION. Any
 * sendExitBroadcast call, from a SoraActivity or from a SoraFragment using the same action string,
 * then finishes every live SoraActivity, the sender included. Each setContentView overload injects
 * views with ButterKnife, and initAfterCreate runs later from onPostCreate, so subclasses see
 * bound views there. The receiver is unregistered in onDestroy.
 */
package com.evmeto.hd.air.douyutv.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

public abstract class SoraActivity extends FragmentActivity {
    /**
     * Public so other classes can build the same exit Intent; SoraFragment keeps its own private
     * copy, so the two strings must stay equal.
     */
    public static final String EXIT_APPLICATION_ACTION = "EXIT_APPLICATION";

    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter(EXIT_APPLICATION_ACTION);
        // Registered on the local manager of the application context, so only broadcasts sent
        // inside this process reach it; onDestroy must undo this registration.
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs only after super has inflated or attached the view, because binding looks
        // views up in the content hierarchy; all three overloads follow this order.
        ButterKnife.inject(getHostActivity());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.inject(getHostActivity());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.inject(getHostActivity());
    }

    /**
     * Empty hook for subclasses that runs once per creation, after onCreate and onStart have
     * finished, so views injected by setContentView are already bound.
     */
    protected void initAfterCreate(Bundle bundle) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initAfterCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getAppContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getAppContext());
    }

    @Override
    protected void onDestroy() {
        // The null check and reset ensure the receiver is unregistered at most once per
        // registration.
        if (myBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    public Context getAppContext() {
        return this.getApplicationContext();
    }

    public Activity getHostActivity() {
        return this;
    }

    protected void sendExitBroadcast() {
        Intent exitIntent = new Intent(EXIT_APPLICATION_ACTION);
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(exitIntent);
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends only this activity; each other registered SoraActivity receives the same
            // broadcast and finishes too.
            SoraActivity.this.finish();
        }
    }
}
