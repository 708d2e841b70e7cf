/*
 * Dialog-style feedback form where the user enters a title and a body. doCommit checks
 * connectivity and non-empty fields, shows the loading dialog, and confirms the login through
 * AuthorizeHelperImpl. It then sends the text plus a device description string through
 * API.feedback. The response arrives at mFeedBackCallback, which closes the dialog and maps the
 * parsed flag to success, expired login or failure. establishCallbacks builds both that callback
 * and the editor listener, so it has to run before attachCallbacks and before any commit.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.AuthorizeHelperImpl;
import com.quamedor.easyapp.helpers.ConnectionHelper;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.DisPlayUtil;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.orhanobut.logger.Logger;

import tv.douyu.misc.api.API;
import tv.douyu.singleton.UserManager;

public class FeedbackActivity extends DialogActivityFramework {
    /**
     * Intent that opens this screen, with no extras.
     */
    public static Intent create(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Bind(R.id.pad_feedback_cancel)
    TextView pad_feedback_cancel;
    @Bind(R.id.pad_feedback_commit)
    TextView pad_feedback_commit;
    @Bind(R.id.pad_feedback_content)
    EditText pad_feedback_content;
    @Bind(R.id.pad_feedback_title)
    EditText pad_feedback_title;
    /**
     * Created lazily by checkAuthorizeHelper on the first valid submit, not at construction.
     */
    private AuthorizeHelperImpl mAuthorizeHelper;
    private IRequestCallback mFeedBackCallback;
    private TextView.OnEditorActionListener mOnEditorActionListener;


    @Override
    public void acquireArguments(Intent intent) {
        super.acquireArguments(intent);
    }

    @Override
    public void attachCallbacks() {
        super.attachCallbacks();
        RippleDrawable.attach(pad_feedback_commit);
        RippleDrawable.attach(pad_feedback_cancel);
        // mOnEditorActionListener is only assigned in establishCallbacks. If that has not run yet,
        // null is installed here and the keyboard's send key does nothing.
        pad_feedback_content.setOnEditorActionListener(this.mOnEditorActionListener);
    }

    private void checkAuthorizeHelper() {
        if (this.mAuthorizeHelper == null) {
            this.mAuthorizeHelper = new AuthorizeHelperImpl(this);
        }
    }

    @Override
    public void configActivity() {
        super.configActivity();
    }

    @Override
    public void createMenu() {
        super.createMenu();
    }

    @OnClick(R.id.pad_feedback_commit)
    void doCommit() {
        // Both fields are trimmed, so a title made only of spaces counts as empty.
        String title = pad_feedback_title.getText().toString().trim();
        String content = pad_feedback_content.getText().toString().trim();
        // Checks run in the order network, title, content, and the first failure shows one toast
        // and stops. For example, being offline with both fields empty shows only the network
        // message.
        if (!ConnectionHelper.isConnected()) {
            showToast("网络未连接");
        } else if (StringUtil.isEmpty(title)) {
            showToast("您没有填写标题！");
        } else if (StringUtil.isEmpty(content)) {
            showToast("您没有填写意见！");
        } else {
            // The dialog is shown before the authorization check, so the else branch below has to
            // dismiss it.
            showLoadDialog();
            // Hides the keyboard for both fields, since either one may have focus.
            ViewUtil.hideInputMethod(pad_feedback_title);
            ViewUtil.hideInputMethod(pad_feedback_content);
            checkAuthorizeHelper();
            // The request is only sent with a valid login, and its outcome, success or failure,
            // comes back through mFeedBackCallback.
            if (mAuthorizeHelper.validate(false)) {
                LoaderHelper.makeStringExecutor()
                        .request(API.feedback(this, title, content, getDeviceInfo()))
                        .execute(this, mFeedBackCallback);
            } else {
                dismissLoadDialog();
                showToast(R.string.login_authorize_expired);
            }
        }
    }


    @Override
    public void enquiryViews() {
        super.enquiryViews();
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();
        this.mFeedBackCallback = new IRequestCallback<String>() {
            @Override
            public void onFailure(IRequestExecutor executor, String request) {
                // Each callback path dismisses the loading dialog first, so it does not stay open
                // after the request ends.
                dismissLoadDialog();
                showToast(R.string.feedback_submit_failure);
            }

            @Override
            public void onSuccess(IRequestExecutor executor, String request, String response) {
                dismissLoadDialog();
                // Parser pulls a flag and an object out of the response using these key names, and
                // only the flag decides the outcome below.
                ObjectResult result = Parser.parseString(response, "error", "data", "data");
                Logger.i("obj: " + ((String) result.getObject()), new Object[0]);
                Logger.i("feed back: " + response, new Object[0]);
                // Flag 0 means success: a success toast is shown, then onBackPressed is called
                // with 1500 ms.
                if (result.getFlag() == 0) {
                    showToast(R.string.feedback_submit_success);
                    onBackPressed(1500L);
                } else if (result.getFlag() == 903) {
                    showToast(R.string.login_authorize_expired);
                    UserManager.getInstance().clearLogin();
                } else {
                    showToast(R.string.feedback_submit_failure);
                }
            }
        };
        this.mOnEditorActionListener = new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 4 is EditorInfo.IME_ACTION_SEND, so the keyboard's send key on the
                // content field submits the same way the commit button does.
                if (actionId == 4) {
                    doCommit();
                }
                // Returning false lets the editor also run its default handling of the action.
                return false;
            }
        };
    }

    /**
     * Builds a comma-separated key:value string. For example, a 1280x800 screen gives
     * "imei:...,width:1280,height:800,model:...,sdk:...,release:...". Build.VERSION.SDK is the API
     * level as text.
     */
    private String getDeviceInfo() {
        int height = DisPlayUtil.getScreenHeight(this);
        int width = DisPlayUtil.getScreenWidth(this);
        String model = Build.MODEL;
        String sdk = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        // "phone" is the Context.TELEPHONY_SERVICE name.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        StringBuilder builder = new StringBuilder();
        builder.append("imei:" + telephonyManager.getDeviceId());
        builder.append(",width:" + String.valueOf(width));
        builder.append(",height:" + String.valueOf(height));
        builder.append(",model:" + model);
        builder.append(",sdk:" + sdk);
        builder.append(",release:" + release);
        Logger.e("devinfo: " + builder.toString(), new Object[0]);
        return builder.toString();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_feedback_dialog;
    }

    @OnClick(R.id.pad_feedback_cancel)
    void onCancelClick() {
        // Leaves the screen without sending anything.
        onBackPressed();
    }

    @Override
    public void startAction() {
        super.startAction();
    }
}
