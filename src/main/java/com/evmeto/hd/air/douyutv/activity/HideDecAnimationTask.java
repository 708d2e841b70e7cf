/*
 * Hides the activity's second animation text view, mDecAnimationTextView, as GONE; like any view
 * change, it must run on the UI thread.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

class HideDecAnimationTask implements Runnable {

    final RoomActivity activity;

    HideDecAnimationTask(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mDecAnimationTextView.setVisibility(View.GONE);
    }
}
