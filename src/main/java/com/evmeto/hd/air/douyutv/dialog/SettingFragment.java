/*
 * A full-screen settings dialog that loads stored values from the Config singleton into two seek
 * bars, a radio group and three toggle switches, and writes every change straight back to that
 * Config. It calls config.save() when the dialog is dismissed. onCreateDialog builds the window,
 * onCreateView inflates the layout, then onActivityCreated runs initSettings and after it
 * applyPadLayout. initSettings binds the labels first and attaches focus listeners last, so a
 * focused control can turn its matching label orange.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.manage.Config;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.zcw.togglebutton.ToggleButton;

public class SettingFragment extends DialogFragment {

    private SeekBar transSeekBar, sizeSeekBar;
    private RadioGroup positionGroup;
    private RadioButton topRadio, bottomRadio, centerRadio;
    private RelativeLayout feedbackLayout;
    private ToggleButton gestureToggle, listAutoToggle, categoryToggle;
    /**
     * Assigned in initSettings and null until then, which is why onDismiss checks it before
     * saving.
     */
    Config config;
    private TextView  gestureLabel, transLabel, sizeLabel, positionLabel, feedbackLabel, listAutoLabel, categoryLabel;
    private LinearLayout clearCacheLayout;

    /**
     * Holds the view inflated in onCreateView; some lookups go through it and others through
     * getView(), which returns this same view once onCreateView has returned.
     */
    protected View rootView;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);

        // requestFeature must run before the dialog gets its content view, which DialogFragment
        // sets only after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.anim.anim_dialog_rotate);

        // Fullscreen hides the status bar while the dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (config != null) {
            // Every control writes to config as it changes, but save() is called only here, so the
            // changes are saved once, when the dialog closes.
            config.save();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        rootView = inflater.inflate(R.layout.pad_fragment_seting, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSettings();
        // Must follow initSettings: applyPadLayout sets layout params on feedbackLayout, which
        // initSettings assigns, so swapping the calls would throw on small screens.
        applyPadLayout();
    }

    //调整图片大小
    public BitmapDrawable createScaledDrawable(int id, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                this.getActivity().getResources(), id);
        // 调整 drawable 的大小
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (width * getResources().getDisplayMetrics().density),
                (int) (height * getResources().getDisplayMetrics().density),
                true);
        BitmapDrawable drawable = new BitmapDrawable(newBitmap);
        drawable.setTargetDensity(getResources().getDisplayMetrics().densityDpi);
        return drawable;
    }

    private void applyPadLayout() {
        // Only small screens are changed; margins, padding and the feedback icon size are raw
        // pixels, while the toggles and seek bars below are scaled by density.
        if (DeviceUtils.isSmallScreen()) {
            ((RelativeLayout) getView().findViewById(R.id.seting_title)).setPadding(5, 5, 5, 5);
            ((LinearLayout) getView().findViewById(R.id.set_container)).setPadding(5, 5, 5, 5);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; each section gets its own
            // params object.
            LinearLayout.LayoutParams desLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams.setMargins(0, 15, 0, 0);
            ((LinearLayout) getView().findViewById(R.id.switch_container)).setLayoutParams(desLayoutParams);
            //每部分
            LinearLayout.LayoutParams desLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams1.setMargins(0, 10, 0, 10);
            ((RelativeLayout) getView().findViewById(R.id.switch1_container)).setLayoutParams(desLayoutParams1);
            LinearLayout.LayoutParams desLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams2.setMargins(0, 10, 0, 10);
            ((RelativeLayout) getView().findViewById(R.id.switch2_container)).setLayoutParams(desLayoutParams2);
            LinearLayout.LayoutParams desLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams3.setMargins(0, 10, 0, 10);
            ((LinearLayout) getView().findViewById(R.id.switch3_container)).setLayoutParams(desLayoutParams3);
            LinearLayout.LayoutParams desLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams4.setMargins(0, 10, 0, 10);
            ((RelativeLayout) getView().findViewById(R.id.switch4_container)).setLayoutParams(desLayoutParams4);
            LinearLayout.LayoutParams desLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams5.setMargins(0, 10, 0, 10);
            ((RelativeLayout) getView().findViewById(R.id.switch5_container)).setLayoutParams(desLayoutParams5);
            LinearLayout.LayoutParams desLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams6.setMargins(0, 10, 0, 10);
            ((RelativeLayout) getView().findViewById(R.id.switch6_container)).setLayoutParams(desLayoutParams6);
            LinearLayout.LayoutParams desLayoutParams7 = new LinearLayout.LayoutParams(-1, -2);
            desLayoutParams7.setMargins(10, 5, 10, 5);
            ((LinearLayout) getView().findViewById(R.id.switch7_container)).setLayoutParams(desLayoutParams7);
            LinearLayout.LayoutParams descLayoutParams8 = new LinearLayout.LayoutParams(-1, -2);
            descLayoutParams8.setMargins(0, 10, 0, 0);
            feedbackLayout.setLayoutParams(descLayoutParams8);
            ((ImageView) getView().findViewById(R.id.feedback_imageview)).getLayoutParams().width = 50;
            ((ImageView) getView().findViewById(R.id.feedback_imageview)).getLayoutParams().height = 50;

            // At density 1.5 the toggles become 75x30 pixels and each seek bar 300 pixels wide.
            float scale = getResources().getDisplayMetrics().density;
            //自动弹出列表开关
            ((ToggleButton) getView().findViewById(R.id.pad_seting_list_auto)).getLayoutParams().width = (int) (50 * scale);
            ((ToggleButton) getView().findViewById(R.id.pad_seting_list_auto)).getLayoutParams().height = (int) (20 * scale);

            //分类选项开关
            ((ToggleButton) getView().findViewById(R.id.category_show_switch)).getLayoutParams().width = (int) (50 * scale);
            ((ToggleButton) getView().findViewById(R.id.category_show_switch)).getLayoutParams().height = (int) (20 * scale);

            ((ToggleButton) getView().findViewById(R.id.pad_seting_gesture)).getLayoutParams().width = (int) (50 * scale);
            ((ToggleButton) getView().findViewById(R.id.pad_seting_gesture)).getLayoutParams().height = (int) (20 * scale);

            ((SeekBar) getView().findViewById(R.id.danmu_trans_seek)).getLayoutParams().width = (int) (200 * scale);

            ((SeekBar) getView().findViewById(R.id.danmu_size_seek)).getLayoutParams().width = (int) (200 * scale);

        }
    }

    private void initSettings() {
        bindLabels();

        // Must be set before any listener below runs, since every one of them writes through
        // config.
        config = Config.getInstance(getActivity());


        //percentage control
        transSeekBar = (SeekBar) rootView.findViewById(R.id.danmu_trans_seek);
        // 30dp thumb from createScaledDrawable; offset 0 keeps the thumb from overhanging the
        // track ends.
        transSeekBar.setThumb(createScaledDrawable(R.drawable.iamge_seekbar, 30, 30));
        transSeekBar.setThumbOffset(0);

        sizeSeekBar = (SeekBar) rootView.findViewById(R.id.danmu_size_seek);
        sizeSeekBar.setThumb(createScaledDrawable(R.drawable.iamge_seekbar, 30, 30));
        sizeSeekBar.setThumbOffset(0);

        // Maps transparency 0.15 to 1.0 onto progress 0 to 100, e.g. 0.575 gives (0.425 * 100) /
        // 0.85 = 50; the int cast truncates, so float error can drop the result by one.
        transSeekBar.setProgress((int) (((config.getDanmuTransparency() - 0.15f) * 100) / 0.85f));

        // Attached after setProgress, so loading the stored value writes nothing back; fromUser is
        // ignored, so any later progress change is written.
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the load mapping: progress 0 gives 0.15, 50 gives 0.575, 100 gives
                // 1.0.
                config.setDanmuTransparency(0.15f + (progress * 0.85f / 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //danmu size control
        sizeSeekBar.setProgress((config.getDanmuSize() - 12) * 100 / 28);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer mapping onto sizes 12 to 40, e.g. progress 50 gives 12 + 1400 / 100 =
                // 26, and the loader maps 26 back to (14 * 100) / 28 = 50.
                int s = 12 + progress * 28 / 100;
                config.setDanmuSize(s);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        positionGroup = (RadioGroup) rootView.findViewById(R.id.danmu_position_rg);
        // Stored positions 8, 9 and 10 map to child indices 0, 2 and 4, so the three buttons must
        // sit at those indices; a stored value outside 8 to 10 picks another child or none, and
        // getChildAt then returns null.
        positionGroup.check(positionGroup.getChildAt((config.getDanmuPosition() - 8) * 2).getId());
        positionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays 8 if checkedId matches none of the three, e.g. -1 when the selection is
                // cleared.
                int pos = 8;
                switch (checkedId) {
                    case R.id.top_rb:
                        pos = 8;
                        break;
                    case R.id.bottom_rb:
                        pos = 9;
                        break;
                    case R.id.center_rb:
                        pos = 10;
                        break;
                }
                config.setDanmuPosition(pos);
            }
        });
        //意见反馈
        feedbackLayout = (RelativeLayout) getView().findViewById(R.id.pad_seting_feedback);
        feedbackLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Feedback needs a login that is present and not expired; otherwise only a toast
                // is shown.
                if (!(UserInfoManger.getInstance().isLogin())||UserInfoManger.getInstance().isLoginExpired()){
                    ToastHelper.getInstance().show(getActivity(), "需要登录才可以哟");
                }else {
                    FeedbackFragment f = new FeedbackFragment();
                    f.setCancelable(true);
                    f.show(getActivity().getSupportFragmentManager(), "FeedbackFragment");
                    // Dismissing after showing the feedback dialog also runs onDismiss, so current
                    // settings are saved on the way out.
                    dismiss();
                }
            }
        });

        listAutoToggle = (ToggleButton) getView().findViewById(R.id.pad_seting_list_auto);
        listAutoToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                config.setListAuto(on);
            }
        });
        // Sets the switch to the stored state after its listener is attached.
        if (config.isListAuto()) {
            listAutoToggle.d();
        } else {
            listAutoToggle.e();
        }

        categoryToggle = (ToggleButton) getView().findViewById(R.id.category_show_switch);
        categoryToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                config.setCategoryShow(on);
                // Only this toggle broadcasts; receivers registered for this action through
                // LocalBroadcastManager learn of the change at once instead of waiting for save.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new android.content.Intent("com.evmeto.hd.air.douyutv.category.show.switch.changed"));
            }
        });
        if (config.isCategoryShow()) {
            categoryToggle.d();
        } else {
            categoryToggle.e();
        }

        //手势配置
        gestureToggle = (ToggleButton) getView().findViewById(R.id.pad_seting_gesture);
        gestureToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void a(boolean on) {
                config.setGestureEnabled(on);
            }
        });
        if (config.isGestureEnabled()) {
            gestureToggle.d();
        } else {
            gestureToggle.e();
        }
        // Runs last because it registers on every control assigned above.
        bindFocusListeners();
    }

    /**
     * Must run before bindFocusListeners, whose listener colours these labels and registers on
     * these radio buttons.
     */
    private void bindLabels() {
        listAutoLabel = (TextView) rootView.findViewById(R.id.list_auto_label);
        categoryLabel = (TextView) rootView.findViewById(R.id.category_show_label);
        gestureLabel = (TextView) rootView.findViewById(R.id.setting_gesture_label);
        transLabel = (TextView) rootView.findViewById(R.id.danmu_trans_label);
        sizeLabel = (TextView) rootView.findViewById(R.id.danmu_size_label);
        positionLabel = (TextView) rootView.findViewById(R.id.danmu_position_label);
        feedbackLabel = (TextView) rootView.findViewById(R.id.feedback_label);
        topRadio = (RadioButton) rootView.findViewById(R.id.top_rb);
        bottomRadio = (RadioButton) rootView.findViewById(R.id.bottom_rb);
        centerRadio = (RadioButton) rootView.findViewById(R.id.center_rb);
        clearCacheLayout = (LinearLayout) rootView.findViewById(R.id.clear_cache_layout);


    }

    private void bindFocusListeners() {
        // One shared instance serves every control and tells them apart by view id.
        FocusChangeListener listener = new FocusChangeListener();
        listAutoToggle.setOnFocusChangeListener(listener);
        categoryToggle.setOnFocusChangeListener(listener);
        gestureToggle.setOnFocusChangeListener(listener);
        transSeekBar.setOnFocusChangeListener(listener);
        sizeSeekBar.setOnFocusChangeListener(listener);
        topRadio.setOnFocusChangeListener(listener);
        bottomRadio.setOnFocusChangeListener(listener);
        centerRadio.setOnFocusChangeListener(listener);
        feedbackLayout.setOnFocusChangeListener(listener);

        clearCacheLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Opens over this dialog through getFragmentManager, while feedback uses the
                // activity's support manager and closes this dialog.
                new ClearCacheDialog().show(getFragmentManager(), "ClearCacheDialog");
            }
        });
    }

    private void setLabelColor(TextView label, boolean focused) {
        // Orange marks the label of the focused control; losing focus restores black.
        if (focused)
            label.setTextColor(getResources().getColor(R.color.orange_color));
        else
            label.setTextColor(getResources().getColor(R.color.black_text));
    }

    @Override
    public void onDestroyView() {
        // Only calls super; view fields keep their references after the view is destroyed.
        super.onDestroyView();
    }


    /**
     * Maps each registered control's id to its label; the three radio buttons share the position
     * label, and clearCacheLayout, which is never registered, has no case.
     */
    private class FocusChangeListener implements android.view.View.OnFocusChangeListener {
        @Override
        public void onFocusChange(android.view.View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.pad_seting_list_auto:
                    setLabelColor(listAutoLabel, hasFocus);
                    break;
                case R.id.category_show_switch:
                    setLabelColor(categoryLabel, hasFocus);
                    break;
                case R.id.pad_seting_gesture:
                    setLabelColor(gestureLabel, hasFocus);
                    break;
                case R.id.danmu_trans_seek:
                    setLabelColor(transLabel, hasFocus);
                    break;
                case R.id.danmu_size_seek:
                    setLabelColor(sizeLabel, hasFocus);
                    break;
                case R.id.top_rb:
                case R.id.bottom_rb:
                case R.id.center_rb:
                    setLabelColor(positionLabel, hasFocus);
                    break;
                case R.id.pad_seting_feedback:
                    setLabelColor(feedbackLabel, hasFocus);
                    break;
            }
        }
    }
}
