/*
 * Shows a feedback form with a title and a body field and submits them to the server, together
 * with a device description. A commit click, or the send action on the body field, first asks
 * TokenHelper for a token under the "feedback" key. The token callback then checks connectivity
 * and both fields, hides the keyboard and sends the request. The response callback verifies the
 * token on the reply and reads its flag, dismissing the dialog only on success; mDeviceInfo is
 * built once in argument and reused by every submission.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.ConnectionHelper;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.ShareUtil;

@InjectLayout
public class FeedbackDialog extends DialogFramework {
    public static FeedbackDialog create() {
        return new FeedbackDialog();
    }

    @InjectView
    EditText pad_feedback_content;
    @InjectView
    EditText pad_feedback_title;
    private String mDeviceInfo;
    private IRequestCallback<String> mFeedBackCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            showToast(R.string.feedback_submit_failure);
        }

        @Override
        public void onSuccess(String result) {
            // The reply is parsed only when verifyShortToken accepts it; a flag of 0 closes the
            // dialog, and any other flag leaves it open with the failure toast. mTokenCallback is
            // handed over, so TokenHelper has the same callback that sent the request.
            if (TokenHelper.verifyShortToken(getActivity(), result, "feedback", mTokenCallback)) {
                if (Parser.parseString(result, "error", "data", "data").getFlag() == 0) {
                    showToast(R.string.feedback_submit_success);
                    dismiss();
                } else {
                    showToast(R.string.feedback_submit_failure);
                }
            }
        }
    };
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {
        }

        @Override
        public void onTokenRequested(String key, String token) {
            String title = pad_feedback_title.getText().toString().trim();
            String content = pad_feedback_content.getText().toString().trim();

            if (!ConnectionHelper.isConnected()) {
                showToast("网络未连接");
                return;
            }
            if (StringUtil.isEmpty(title)) {
                showToast("您没有填写标题！");
                return;
            }
            if (StringUtil.isEmpty(content)) {
                showToast("您没有填写意见！");
                return;
            }
            ViewUtil.hideInputMethod(pad_feedback_title);
            ViewUtil.hideInputMethod(pad_feedback_content);

            LoaderHelper.makeStringExecutor()
                    .request(ApiRequests.reportMessage(title, content, mDeviceInfo, token))
                    .requestCallback(mFeedBackCallback)
                    .execute(getContext());
        }
    };
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_SEND triggers a submission; returning false lets the editor still
            // apply its default handling of the action.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                pad_feedback_commit();
            }
            return false;
        }
    };

    @Override
    public void argument(Bundle savedInstanceState) {
        // Builds a comma-separated key:value string; for example, width 1080, height 1920 and SDK
        // 23 give "imei:<id>,width:1080,height:1920,model:<model>,sdk:23,release:<release>".
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        mDeviceInfo = "imei:" + imei +
                ",width:" + MetricHelper.WidthPixels +
                ",height:" + MetricHelper.HeightPixels +
                ",model:" + Build.MODEL +
                ",sdk:" + Build.VERSION.SDK_INT +
                ",release:" + Build.VERSION.RELEASE;
    }

    @Override
    public void config() {
        // Relies on the injector having set pad_feedback_content before this runs.
        pad_feedback_content.setOnEditorActionListener(mOnEditorActionListener);
    }

    @Override
    public void launch() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the base class has handled the result, it is also forwarded to ShareUtil.
        ShareUtil.onActivityResult2(getActivity(), requestCode, resultCode, data);
    }

    @InjectClick
    void pad_feedback_cancel() {
        dismiss();
    }

    @InjectClick
    void pad_feedback_commit() {
        // Starts the token round trip; validation and the actual request happen in
        // mTokenCallback.onTokenRequested.
        TokenHelper.requestToken(getActivity(), "feedback", mTokenCallback);
    }
}
