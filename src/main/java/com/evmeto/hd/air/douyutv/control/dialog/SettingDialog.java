/*
 * Settings dialog that shows the app version, offers an update check and a feedback dialog, and
 * lets the user tune danmaku size and alpha with two seek bars. Values from SettingStore are shown
 * on the bars shifted down by 12, and user moves are shifted back up by 12 and saved at once.
 * Loading the stored values sets the bars with statistics false, which changes only the bar, while
 * user drags pass true and write the store. onRefresh re-reads the stored values into the bars.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.UpdateHelper;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.orhanobut.logger.Logger;

import tv.douyu.model.bean.Setting;
import tv.douyu.singleton.SettingStore;

@InjectLayout
public class SettingDialog extends DialogFramework implements SeekBar.OnSeekBarChangeListener {
    @InjectView
    TextView setting_check_update_version;
    @InjectView
    SeekBar setting_danmaku_alpha;
    @InjectView
    SeekBar setting_danmaku_size;
    private UpdateHelper mUpdateHelper;
    private Setting mSetting;
    private FeedbackDialog mFeedbackDialog;

    @Override
    public void config() {
        // Only the failure and no-update outcomes show a toast here.
        mUpdateHelper = new UpdateHelper() {
            @Override
            protected void onFailureUpdate() {
                showToast(R.string.setting_support_check_update_failure);
            }

            @Override
            protected void onNonUpdate() {
                showToast(R.string.setting_support_check_update_notavailable);
            }
        };
        setting_check_update_version.setText(String.format("当前版本：%s", PackageHelper.getVersion()));
        // Listeners are attached before updateSetting, so its setProgress calls also reach
        // onProgressChanged, where the fromUser check keeps them from writing back.
        setting_danmaku_size.setOnSeekBarChangeListener(this);
        setting_danmaku_alpha.setOnSeekBarChangeListener(this);
        updateSetting();
    }

    @Override
    public void launch() {
    }

    @InjectClick
    void setting_check_update() {
        mUpdateHelper.checkUpdate(getActivity());
    }

    @InjectClick
    void setting_feedback() {
        if (mFeedbackDialog == null) {
            mFeedbackDialog = FeedbackDialog.create();
            registerDestroyable(mFeedbackDialog);
        }
        mFeedbackDialog.show(getChildFragmentManager(), "feedbackDialog");
    }

    private void updateSetting() {
        mSetting = SettingStore.getInstance().getSetting();
        // Stored values sit 12 above the bar position: a stored size of 24 puts the bar at 12.
        setDanmakuAlpha(mSetting.getDanmakuAlpha() - 12, false);
        setDanmakuSize(mSetting.getDanmakuSize() - 12, false);
    }

    private void writeSetting() {
        SettingStore.getInstance().saveSetting();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are saved; programmatic setProgress calls report fromUser false.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.setting_danmaku_size:
                    setDanmakuSize(progress, true);
                    break;
                case R.id.setting_danmaku_alpha:
                    setDanmakuAlpha(progress, true);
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

    private void setDanmakuSize(int progress, boolean statistics) {
        Logger.d("setDanmakuSize " + progress);
        setting_danmaku_size.setProgress(progress);
        if (statistics) {
            // Converts back to the stored scale: bar position 20 is saved as 32.
            mSetting.setDanmakuSize(progress + 12);
            writeSetting();
        }
    }

    private void setDanmakuAlpha(int progress, boolean statistics) {
        setting_danmaku_alpha.setProgress(progress);
        if (statistics) {
            mSetting.setDanmakuAlpha(progress + 12);
            writeSetting();
        }
    }

    public static SettingDialog create() {
        return new SettingDialog();
    }

    @Override
    public void argument(Bundle arguments) {
        setRefreshTime(0L);
    }

    @Override
    public void onRefresh() {
        // Re-reads the store so the bars match what is saved.
        updateSetting();
    }
}
