/*
 * Whatever view this is attached to, the highlight follows that view's focus but is applied to the
 * danmutrans_pos text view found in panelView, not to focusView.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

class TextHighlightFocusListener implements View.OnFocusChangeListener {

    final RoomActivity activity;

    TextHighlightFocusListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View focusView, boolean hasFocus) {
        TextView focusTextView = (TextView) activity.panelView.findViewById(R.id.danmutrans_pos);
        RoomActivity.setTextHighlight(activity, focusTextView, hasFocus);
    }
}
