/*
 * Hides the activity's animation text view as GONE, which frees its layout space; post it to the
 * UI thread.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

class HideAnimationTask implements Runnable {

    final RoomActivity activity;

    HideAnimationTask(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mAnimationTextView.setVisibility(View.GONE);
    }
}
