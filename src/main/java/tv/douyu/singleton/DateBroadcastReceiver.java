/*
 * Broadcast receiver that, for any broadcast it gets, asks the DouyuTv application to refetch the
 * server time, doing nothing when no instance exists and swallowing any exception thrown.
 */
package tv.douyu.singleton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DouyuTv douyuTv = (DouyuTv) DouyuTv.getInstance();

        if (douyuTv != null) {
            try {
                douyuTv.updateSeverTimeSeconds();
            } catch (Exception e) {}
        }
    }
}
