/*
 * Settings panel for a room controller that shows and edits danmaku alpha, danmaku size, hardware
 * decoding and screen ratio, loading them from and saving them through the shared SettingStore.
 * Each private setX method updates its widget and only writes the Setting, persists it and calls
 * an abstract hook when its save flag is true, so the constructor's loads save nothing. User
 * changes arrive through onProgressChanged for the three seek bars and through the injected
 * checked handler for the decoder switch.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectCheck;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;

import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.singleton.SettingStore;

public abstract class SettingExpand extends ControllerWidget implements SeekBar.OnSeekBarChangeListener {
    @InjectView
    SeekBar room_controller_setting_expand_danmaku_alpha;
    @InjectView
    SeekBar room_controller_setting_expand_danmaku_size;
    @InjectView
    SwitchCompat room_controller_setting_expand_decoder;
    @InjectView
    SeekBar room_controller_setting_expand_ratio;
    @InjectView
    TextView room_controller_setting_expand_ratio_text;

    /**
     * True only while setDecoder changes the switch itself, so the checked callback that change
     * triggers is ignored.
     */
    private boolean mBlock = false;
    private Setting mSetting;

    public SettingExpand(@NonNull ControllerLayout controller) {
        super(controller, R.layout.activity_room_controller_setting_expand);

        setAutoResponse(AutoResponse.Hide);
        // The injected views are used straight after super returns, so they must already be bound
        // by then.
        mSetting = SettingStore.getInstance().getSetting();
        setDecoder(mSetting.isHWDecoder(), false);
        // Stored alpha and size sit 12 above the seek bar progress: a stored 40 shows as progress
        // 28, and the setter adds the 12 back when saving.
        setDanmakuAlpha(mSetting.getDanmakuAlpha() - 12, false);
        setDanmakuSize(mSetting.getDanmakuSize() - 12, false);
        setScreenRatio(ScreenRatio.indexOf(mSetting.getScreenRatio()), false);

        room_controller_setting_expand_danmaku_alpha.setOnSeekBarChangeListener(this);
        room_controller_setting_expand_danmaku_size.setOnSeekBarChangeListener(this);
        room_controller_setting_expand_ratio.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; the setProgress calls made by the setX methods report
        // fromUser false, so they do not save a second time.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.room_controller_setting_expand_danmaku_alpha:
                    setDanmakuAlpha(progress, true);
                    break;
                case R.id.room_controller_setting_expand_danmaku_size:
                    setDanmakuSize(progress, true);
                    break;
                case R.id.room_controller_setting_expand_ratio:
                    setScreenRatio(progress, true);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @InjectCheck
    void room_controller_setting_expand_decoder(boolean isChecked) {
        if (!mBlock) {
            setDecoder(isChecked, true);
        }
    }

    private void setDanmakuAlpha(int progress, boolean save) {
        room_controller_setting_expand_danmaku_alpha.setProgress(progress);
        // The bar takes the raw progress, but the saved and reported value is shifted: progress 0
        // is stored and passed to the hook as 12.
        progress += 12;
        if (save) {
            mSetting.setDanmakuAlpha(progress);
            writeSetting();

            onDanmakuAlphaChanged(progress);
        }
    }

    private void setDanmakuSize(int progress, boolean save) {
        room_controller_setting_expand_danmaku_size.setProgress(progress);
        progress += 12;
        if (save) {
            mSetting.setDanmakuSize(progress);
            writeSetting();

            onDanmakuSizeChanged(progress);
        }
    }

    private void setDecoder(boolean isChecked, boolean save) {
        // The injector attaches the switch listener before the constructor runs this. Without the
        // flag, loading the saved state would fire that listener and save, hide and notify as if
        // the user had toggled it.
        mBlock = true;
        room_controller_setting_expand_decoder.setChecked(isChecked);
        mBlock = false;
        if (save) {
            mSetting.setHWDecoder(isChecked);
            writeSetting();
            hide(true);

            onDecoderChanged();
        }
    }

    private void setScreenRatio(int progress, boolean save) {
        room_controller_setting_expand_ratio.setProgress(progress);
        // Indices 0 to 3 each pick a label; any other progress leaves the previous label text in
        // place.
        switch (progress) {
            case 0:
                room_controller_setting_expand_ratio_text.setText("16:9");
                break;
            case 1:
                room_controller_setting_expand_ratio_text.setText("4:3");
                break;
            case 2:
                room_controller_setting_expand_ratio_text.setText("自动");
                break;
            case 3:
                room_controller_setting_expand_ratio_text.setText("全屏");
                break;
        }
        if (save) {
            ScreenRatio screenRatio = ScreenRatio.get(progress);
            mSetting.setScreenRatio(screenRatio);
            writeSetting();

            onScreenRatioChanged(screenRatio);
        }
    }

    /**
     * Disables only the ratio bar; its label and saved ratio stay as they are.
     */
    public final void setVertical(boolean isVertical) {
        room_controller_setting_expand_ratio.setEnabled(!isVertical);
    }

    private void writeSetting() {
        SettingStore.getInstance().saveSetting();
    }

    protected abstract void onDanmakuAlphaChanged(int alpha);

    protected abstract void onDanmakuSizeChanged(int size);

    protected abstract void onDecoderChanged();

    protected abstract void onScreenRatioChanged(ScreenRatio screenRatio);

}
