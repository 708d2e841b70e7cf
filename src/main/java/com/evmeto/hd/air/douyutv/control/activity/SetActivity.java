/*
 * Shows a dialog-styled settings screen where a gesture toggle and two danmaku seekbars, for alpha
 * and size, edit one shared Setting object. Each edit is pushed straight back to SettingManager
 * through writeSetting. enquiryViews loads the Setting and fills the controls without saving, and
 * establishCallbacks builds the toggle and update-check listeners that attachCallbacks then
 * registers. The check-version button fetches a JSON update description and either hands it to
 * UpdateHelper or reports that no update is available. The feedback button opens the feedback
 * screen only for a signed-in user.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.DisPlayUtil;
import com.quamedor.easyapp.utils.JsonUtil;
import com.orhanobut.logger.Logger;
import com.zcw.togglebutton.ToggleButton;

import tv.douyu.helper.UpdateHelper;
import tv.douyu.misc.api.API;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.bean.Update;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.singleton.SettingManager;
import tv.douyu.singleton.UserManager;

public class SetActivity extends DialogActivityFramework implements
        SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.set_btn_gesture)
    ToggleButton gestrueBtn;
    @Bind(R.id.seekbar_danmu_size)
    SeekBar seekbar_danmu_size;
    @Bind(R.id.seekbar_danmu_alpha)
    SeekBar seekbar_danmu_tran;
    @Bind(R.id.version_code_txt)
    TextView version_code_txt;

    /**
     * Handles the update-check response; it is created in establishCallbacks and passed to the
     * request in onCheckVersionClick.
     */
    private IRequestCallback<String> mUpdateCallback;
    /**
     * Setting instance taken from SettingManager; every control edits this object, and
     * writeSetting hands it back.
     */
    Setting mSetting;
    UpdateHelper mUpdateHelper;
    private ToggleButton.OnToggleChanged mOnToggleChanged3;

    public static Intent create(Context context) {
        return new Intent(context, SetActivity.class);
    }

    @Override
    public void acquireArguments(Intent arguments) {
    }

    @Override
    public void attachCallbacks() {
        super.attachCallbacks();
        // mOnToggleChanged3 is assigned only in establishCallbacks, so the toggle receives a real
        // listener only if that method ran first.
        gestrueBtn.setOnToggleChanged(mOnToggleChanged3);
        seekbar_danmu_tran.setOnSeekBarChangeListener(this);
        seekbar_danmu_size.setOnSeekBarChangeListener(this);
    }

    @Override
    public void enquiryViews() {
        // Sizes the dialog from 80% of the screen height and 50% of the screen width.
        DisPlayUtil.setDialogSize(this, (int) (DisPlayUtil.getScreenHeight(this) * 0.8), (int) (DisPlayUtil.getScreenWidth(this) * 0.5));
        mUpdateHelper = new UpdateHelper(getContext());

        // mSetting must be loaded before initData, which reads it.
        mSetting = SettingManager.getInstance().getSetting();
        initData();
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();
        mOnToggleChanged3 = new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                mSetting.setPlayerGesture(on);
                writeSetting();
            }
        };
        mUpdateCallback = new IRequestCallback<String>() {

            @Override
            public void onFailure(IRequestExecutor executor, String error) {
                showToast(R.string.setting_support_check_update_failure);

                // The loading dialog shown in onCheckVersionClick is dismissed on both failure and
                // success.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(IRequestExecutor executor, String tag,
                                  String content) {
                dismissLoadDialog();
                String currentVersion = ApplicationFramework
                        .getVersion(getContext());
                Update onlineUpdate = JsonUtil.toObject(content, Update.class);

                // Any difference between the installed and online version strings counts as an
                // update, not only a higher one. A null parse result or an empty version on either
                // side falls through to the not-available toast.
                if (onlineUpdate != null
                        && !TextUtils.isEmpty(currentVersion)
                        && !TextUtils.isEmpty(onlineUpdate.getVersion())
                        && !currentVersion.equals(onlineUpdate.getVersion())) {
                    mUpdateHelper.showUpdate(onlineUpdate);
                } else {
                    showToast(R.string.setting_support_check_update_notavailable);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_set_dialog;
    }

    /**
     * 初始化设置项
     */
    private void initData() {
        // 判断gesture设置
        if (mSetting.isPlayerGesture()) {
            gestrueBtn.d();
        } else {
            gestrueBtn.e();
        }

        version_code_txt.setText("当前版本：" + ApplicationFramework.getVersion(getContext()));
        // write is false here, so filling the controls from the stored values does not save them
        // back.
        setDanmakuAlpha(mSetting.getDanmakuAlpha(), false);
        // The size seekbar maps each size index to a step of 33, so index 2 sets progress 66.
        setDanmakuSize(DanmakuSize.indexOf(mSetting.getDanmakuSize()) * 33, false);
    }

    @OnClick(R.id.checkVersionBtn)
    void onCheckVersionClick() {
        // The result arrives in mUpdateCallback, which closes this loading dialog in either
        // branch.
        showLoadDialog();
        LoaderHelper.makeStringExecutor().request(API.getUpdateUrl(this))
                .execute(this, mUpdateCallback);
    }

    @Override
    protected void onDestroy() {
        // Releases the UpdateHelper created in enquiryViews before the framework teardown.
        mUpdateHelper.release();

        super.onDestroy();
    }

    @OnClick(R.id.feedbackBtn)
    void onFeedbackClick() {
        // Unauthorized users only get a toast. Otherwise the feedback screen starts and
        // onBackPressed closes this dialog.
        if (!UserManager.getInstance().isAuthorized()) {
            showToast("需要登录才可以哟");
        } else {
            start(FeedbackActivity.create(getContext()));
            onBackPressed();
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_danmu_alpha:

                break;
            case R.id.seekbar_danmu_size:

                break;
            default:
                return;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Settings are saved only when the user lets go of a seekbar, not on each progress change.
        int progress = seekBar.getProgress();
        switch (seekBar.getId()) {
            case R.id.seekbar_danmu_alpha:
                setDanmakuAlpha(progress, true);
                break;
            case R.id.seekbar_danmu_size:
                setDanmakuSize(progress, true);
                break;
            default:
                return;
        }
    }

    /**
     * 设置弹幕透明度
     *
     * @param alpha 新的透明度
     * @param write 是否写入设置
     */
    private void setDanmakuAlpha(int alpha, boolean write) {
        seekbar_danmu_tran.setProgress(alpha);
        Logger.i("seekbar_danmu_tran " + alpha);
        if (write) {
            mSetting.setDanmakuAlpha(alpha);
            writeSetting();
        }
    }

    private void setDanmakuSize(int progress, boolean write) {
        // Rounds progress to the nearest multiple of 33 to get the size index. For example, 50
        // gives 50/33 + 0.5 ≈ 2.02, which is index 2; 16 gives about 0.98, which is index 0; and
        // 33 from initData gives 1.5, which is index 1.
        DanmakuSize danmakuSize = DanmakuSize.get((int) (((float) progress) / 33 + 0.5f));
        // The bar keeps the raw progress rather than index times 33, so after a drag it can rest
        // between steps.
        seekbar_danmu_size.setProgress(progress);
        Logger.i("seekbar_danmu_size " + progress);
        Logger.i("seekbar_danmu_size " + progress);
        if (write) {
            mSetting.setDanmakuSize(danmakuSize);
            writeSetting();
        }
    }

    @Override
    public void startAction() {
        super.startAction();
    }

    /**
     * 写入新的设置项
     */
    final void writeSetting() {
        // Called after every toggle change and seekbar release, so each edit is stored at once.
        SettingManager.getInstance().setSetting(mSetting);
    }
}
