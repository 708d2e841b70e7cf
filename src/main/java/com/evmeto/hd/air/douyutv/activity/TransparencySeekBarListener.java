/*
 * Maps the transparency seek bar to a danmaku alpha and writes it to the saved config and to the
 * library's global default config.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.widget.SeekBar;

import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;

class TransparencySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RoomActivity activity;

    TransparencySeekBarListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Float division keeps the fractions: progress 0 gives 0.15, 50 gives 0.575, and 100 gives
        // 1.0.
        float alpha = (0.85f * progress / 100 + 0.15f);
        activity.config.setTransparency(alpha);
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignore
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // ignore
    }
}
