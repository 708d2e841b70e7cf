/*
 * Requests fresh data for the current room id, but only when the application reports the network
 * as available; the reply goes to a new RoomRefreshCallback.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;

class RoomRefreshRunnable implements Runnable {

    final RoomActivity activity;

    RoomRefreshRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (((SoraApplication) activity.getApplication()).isNetworkAvailable()) {
            APIInvoke.getInstance().getRoomById(activity.getApplicationContext(), activity.roomBean.getId(), new RoomRefreshCallback(this));
        }
    }
}
