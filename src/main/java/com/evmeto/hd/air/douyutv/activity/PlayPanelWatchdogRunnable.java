/*
 * Background loop that ticks once a second until isLeaving is set, counting idle time in
 * pendingState, which the touch and focus listeners reset to 0.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

class PlayPanelWatchdogRunnable implements Runnable {

    final RoomActivity activity;

    PlayPanelWatchdogRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (true) {
            if (activity.isLeaving) {
                break;
            }

            try {
                Thread.sleep(1000L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Starting from 0, the counter reaches 6 after six ticks and the seventh tick acts, so
            // the panels get about seven seconds; the counter resets even when no message is sent.
            if (activity.pendingState > 5) {
                if (activity.currentPlayContext != null) {
                    View topPanel = activity.currentPlayContext.getPanel("top");
                    // Only when both the top and bottom panels are visible.
                    if (topPanel.getVisibility() == View.VISIBLE && activity.currentPlayContext.getPanel("bottom").getVisibility() == View.VISIBLE) {
                        activity.uiHandler.sendEmptyMessage(0x444);
                    }
                }

                activity.pendingState = 0;
            } else {
                activity.pendingState++;
            }
        }
    }
}
