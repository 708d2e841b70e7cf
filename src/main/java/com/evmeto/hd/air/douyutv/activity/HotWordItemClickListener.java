/*
 * Sends a tapped hot-word grid item as a danmaku and then closes the hot-word popup.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evmeto.hd.air.douyutv.util.LogUtil;

class HotWordItemClickListener implements AdapterView.OnItemClickListener {

    final RoomActivity activity;

    HotWordItemClickListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("RoomActivity", "grid_hotWord onclick!");
        // The adapter item's toString() is the text that is sent, so position must be valid for
        // the adapter.
        String value = parent.getAdapter().getItem(position).toString();
        RoomActivity.sendDanmakuText(activity, value);
        RoomActivity.dismissPopup(activity, activity.hotWordPopup);
    }
}
