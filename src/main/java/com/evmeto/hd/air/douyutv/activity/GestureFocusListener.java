/*
 * Highlights the gesture option's label in the settings panel for as long as the watched view has
 * focus.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

class GestureFocusListener implements View.OnFocusChangeListener {

    final RoomActivity activity;

    GestureFocusListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // panelView must already hold this label, since it is looked up again on each change.
        RoomActivity.setTextHighlight(activity, (TextView) activity.panelView.findViewById(R.id.danmutrans_gestrue), hasFocus);
    }
}
