/*
 * Full-screen, untitled dialog for sending a feedback title and body. Views are looked up and
 * wired in onActivityCreated, after onCreateView has inflated the layout, and one device model
 * gets smaller text and extra padding. Submitting checks the network and both fields, shows a
 * progress dialog, then after a delay builds a device info string and sends it with both texts and
 * the app version through APIInvoke. The callback shows the server reply as a toast and closes the
 * dialog, or turns known error codes into messages.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.callback.FeedbackCallback;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;

public class FeedbackFragment extends DialogFragment {
    /**
     * Set in bindViews and null before onActivityCreated; the click and editor listeners read
     * these fields at event time.
     */
    EditText titleEdit;
    EditText contentEdit;
    TextView commitButton;
    private TextView cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied
        // against a container.
        return inflater.inflate(R.layout.pad_feedback_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Needs getView() to be non-null, so it runs after bindViews; only on the model DeviceUtils
     * reports does it set 12sp text and fixed pixel paddings and heights.
     */
    private void setupPadLayout() {
        if (DeviceUtils.isSamsungN900()) {
            ((TextView) getView().findViewById(R.id.feedback_title)).setTextSize(12);
            // A full-width divider 1 pixel high with a 10 pixel top margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(0, 10, 0, 0);
            getView().findViewById(R.id.feedback_lines).setLayoutParams(lp);
            ((LinearLayout) getView().findViewById(R.id.pad_feedback_title_edit)).setPadding(40, 40, 40, 40);
            ((EditText) getView().findViewById(R.id.pad_feedback_title)).setTextSize(12);

            ((EditText) getView().findViewById(R.id.pad_feedback_content)).getLayoutParams().height = 300;

            ((EditText) getView().findViewById(R.id.pad_feedback_content)).setPadding(20, 20, 20, 20);
            ((TextView) getView().findViewById(R.id.pad_feedback_cancel)).setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_feedback_cancel)).setPadding(40, 40, 40, 40);
            ((TextView) getView().findViewById(R.id.pad_feedback_commit)).setTextSize(12);
            ((TextView) getView().findViewById(R.id.pad_feedback_commit)).setPadding(40, 40, 40, 40);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls use getView(), which exists only after onCreateView has returned; bindViews
        // must come first because setupPadLayout assumes the same views are present.
        bindViews();
        setupPadLayout();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        // A window feature must be requested before content is set, and DialogFragment sets the
        // content later, so this has to happen here while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }


    protected void bindViews() {
        titleEdit = (EditText) getView().findViewById(R.id.pad_feedback_title);
        contentEdit = (EditText) getView().findViewById(R.id.pad_feedback_content);
        // This can be wired before commitButton is assigned because the field is read only when
        // the action fires, after bindViews has finished.
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The keyboard's send action goes through the same validation and submission
                    // path as tapping the commit button.
                    commitButton.performClick();
                    return true;
                }
                return false;
            }
        });
        commitButton = (TextView) getView().findViewById(R.id.pad_feedback_commit);
        cancelButton = (TextView) getView().findViewById(R.id.pad_feedback_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackFragment.this.dismiss();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, then title, then content, and the first failure
                // shows a toast and stops. A field counts as empty only at length 0, so
                // whitespace-only text passes.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(getActivity(), "网络未连接");
                    return;
                }
                if (titleEdit.getText().toString().length() < 1) {
                    ToastHelper.getInstance().showToast(getActivity(), "您没有填写标题！");
                    return;
                }
                if (contentEdit.getText().toString().length() < 1) {
                    ToastHelper.getInstance().showToast(getActivity(), "您没有填写意见！");
                    return;
                }
                // Indeterminate progress dialog; it is dismissed at the end of the runnable, right
                // after the send is started, not when the server replies.
                final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "正在提交..", true);
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // Builds a line such as
                        // "imei:…,width:1920,height:1080,model:…,sdk:…,release:…", with width and
                        // height taken from the current display metrics, so the same device
                        // reports swapped values in the other orientation.
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int h = dm.heightPixels;
                        int w = dm.widthPixels;
                        String model = Build.MODEL;
                        // The deprecated SDK field holds the API level as a string.
                        String version = Build.VERSION.SDK;
                        String release = Build.VERSION.RELEASE;
                        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        StringBuilder sb = new StringBuilder();
                        // Reading the device id needs the phone-state permission; a null id is
                        // appended as "imei:null".
                        sb.append("imei:" + tm.getDeviceId());
                        sb.append(",width:" + String.valueOf(w));
                        sb.append(",height:" + String.valueOf(h));
                        sb.append(",model:" + model);
                        sb.append(",sdk:" + version);
                        sb.append(",release:" + release);
                        LogUtil.d("info", sb.toString());
                        if (TextUtils.isEmpty(titleEdit.getText().toString())){}
                        // The content is passed before the title, followed by the device info, the
                        // app version name and the callback.
                        APIInvoke.getInstance().sendFeedback(getActivity(), contentEdit.getText().toString(),
                                titleEdit.getText().toString(), sb.toString(),
                                DeviceUtils.getVersionName(getActivity()), createFeedbackCallback()
                        );
                        pd.dismiss();
                    }
                };
                // The send runs 3000 ms after the tap, on the main thread. If the fragment is no
                // longer attached when it fires, the send is skipped.
                getActivity().getWindow().getDecorView().postDelayed(r, 3000);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard only if some view in the activity still holds focus, since the
        // window token comes from that view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The anonymous callback reaches the fragment through FeedbackFragment.this; onStart and
     * onFinish do nothing.
     */
    protected FeedbackCallback createFeedbackCallback() {
        return new FeedbackCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // A successful reply is cast to String and handled as data: the server text is
                // shown unchanged as a toast, then the dialog closes.
                onData((String) result);
            }

            @Override
            public void onData(String result) {
                ToastHelper.getInstance().showToast(FeedbackFragment.this.getActivity(),result);
                dismiss();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String errorType) {
                // Codes map to messages: 701 wrong feedback type, 702 empty question, 703 title
                // over 50 or content over 300 characters, 704 generic failure. Any other code
                // shows nothing, and the dialog stays open for a retry.
                switch (errorType) {
                    case "701":
                        ToastHelper.getInstance().showToast(FeedbackFragment.this.getActivity(), "意见返回类型不正确");
                        break;
                    case "702":
                        ToastHelper.getInstance().showToast(FeedbackFragment.this.getActivity(), "意见反馈问题不能为空");
                        break;
                    case "703":
                        ToastHelper.getInstance().showToast(FeedbackFragment.this.getActivity(), "意见反馈问题标题限制50字，内容限制300字");
                        break;
                    case "704":
                        ToastHelper.getInstance().showToast(FeedbackFragment.this.getActivity(), "意见反馈异常");
                        break;
                    default:
                }
            }
        };
    }
}
