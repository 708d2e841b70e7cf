package com.quamedor.easyapp.misc.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. The flags follow every connectivity change from init on.
 */
public final class ConnectionHelper {
    public static boolean mobileConnected;
    public static boolean wifiConnected;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isConnected();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isConnected();
    }

    /**
     * Reads the active network and updates the flags.
     */
    public static boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();

        wifiConnected = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        mobileConnected = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;

        return connected;
    }
}
