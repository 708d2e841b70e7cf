/*
 * Maps the text size seek bar to a danmaku text size and applies it to the preview label, the
 * saved config and the activity field.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.widget.SeekBar;
import android.widget.TextView;

class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RoomActivity activity;

    final TextView textView;

    TextSizeSeekBarListener(final RoomActivity activity, final TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekbBar, int progress, boolean fromUser) {
        int dif = 28;
        // Integer division runs first, then 12.0 is added and the sum truncated: progress 0 gives
        // 12, 50 gives 26, and 100 gives 40.
        int size = (int) ((dif * progress / 100) + (40 * 0.3));
        textView.setTextSize(size);
        activity.config.setTextSize(size);
        activity.danmakuTextSize = size;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignored
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // ignored
    }
}
