/*
 * Thin static wrappers around LocalBroadcastManager, which delivers intents only to receivers
 * registered inside this app process. Receivers registered with registerReceiver2 must be removed
 * with unregisterReceiver2, or the manager keeps referencing them.
 */
package com.evmeto.hd.air.douyutv.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadUtil {
    // 发送广播
    public static void sendBroadcast2(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 同步地发送一个广播消息
    public static void sendBroadcastSync2(Context context, Intent intent) {
        // Blocks while matching receivers run, so they have all run before this method returns.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }
    // 注销广播接收者
    public static void unregisterReceiver2(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }


    //注册广播
    public static void registerReceiver2(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }
}
