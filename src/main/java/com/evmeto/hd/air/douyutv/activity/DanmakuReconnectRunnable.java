/*
 * Background loop that retries the danmaku connection every getDanmakuInterval() seconds until it
 * is connected or the activity is exiting, with threadStarted true for as long as it runs.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.util.LogUtil;

class DanmakuReconnectRunnable implements Runnable {

    final RoomActivity activity;

    DanmakuReconnectRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.threadStarted = true;
        do {
            // Checked only at the top of each pass; the connection state is checked again after
            // the sleep, so no attempt is made if a connection arrived meanwhile.
            if (activity.isExiting || activity.danmakuConnected) {
                break;
            }

            try {
                // An interval of 3 sleeps 3000 ms; an interrupt is logged and the loop carries on.
                Thread.sleep(activity.getDanmakuInterval() * 1000L);
                if (!activity.danmakuConnected && !activity.pendingRestore) {
                    LogUtil.d("tag", "waiting:" + activity.pollCount);
                    activity.pollCount++;
                    activity.selectDanmakuServer();
                    // Blocks further attempts until onConnect, onError or onDisconnect clears it;
                    // set before connecting, as those callbacks may run before connect returns.
                    activity.pendingRestore = true;
                    activity.danmakuClient.connect();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } while (true);

        activity.threadStarted = false;
    }
}
