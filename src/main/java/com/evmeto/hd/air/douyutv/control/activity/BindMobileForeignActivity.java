/*
 * Dialog screen that binds a mobile number, passed in the intent, to the current account after the
 * user types a captcha. Starting the screen downloads a captcha image to a cache file, and the
 * activity is its own callback: it decodes the file into the image view or shows a retry image.
 * Tapping validate checks authorization and the typed code, then sends the bind request, whose
 * result goes to mBindCallback. On success, mUserCallback refreshes the user and closes the screen
 * with RESULT_OK or RESULT_CANCELED. A bind failure reloads the captcha and clears the input.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.AuthorizeHelperImpl;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.FileUtil;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.orhanobut.logger.Logger;

import java.io.File;

import tv.douyu.misc.api.API;
import tv.douyu.model.bean.User;
import tv.douyu.singleton.UserManager;

public class BindMobileForeignActivity extends DialogActivityFramework implements IRequestCallback<File> {
    @Bind(R.id.validate_txt)
    TextView validate_txt; //点击验证按钮
    @Bind(R.id.verification_code_pic_image)
    ImageView verification_code_pic_image;//验证码图片
    @Bind(R.id.verification_code_txt)
    EditText verification_code_txt;//验证码输入框
    /**
     * Read from the "mobile" extra that create() writes; both sides must use the same key.
     */
    private String mobile;//手机号
    private AuthorizeHelperImpl mAuthorizeHelper;
    private IRequestExecutor mRequestExecutor = null;
    /**
     * Holds the last captcha download so updateDomesticImage can skip starting another while one
     * is still running.
     */
    private IRequestExecutor mCaptchaExecutor = null;
    /**
     * Both callbacks are created in establishCallbacks and stay null until it has run.
     */
    private IRequestCallback mBindCallback;
    IRequestCallback mUserCallback;
    @Override
    public void acquireArguments(Intent intent) {
        super.acquireArguments(intent);
        mobile = intent.getStringExtra("mobile");
    }

    public static Intent create(Context context, String mobile) {
        Intent intent = new Intent(context, BindMobileForeignActivity.class);
        intent.putExtra("mobile", mobile);
        return intent;
    }

    /**
     * Sends a string request built from mobile and code; its raw body goes to mBindCallback, not
     * to this activity's File callback.
     */
    public void bindMobile(String mobile, String code) {
        if ((mRequestExecutor == null) || (!mRequestExecutor.isExecuting())) {
            LoaderHelper.makeStringExecutor().request(API.getBindMobileUrl(mobile, code)).execute(this, mBindCallback);

        }
    }

    /**
     * Creates the helper on first use only, so later clicks reuse the same instance.
     */
    private void checkAuthorizeHelper() {
        if (mAuthorizeHelper == null) {
            mAuthorizeHelper = new AuthorizeHelperImpl(this);
        }
    }

    /**
     * Returns the trimmed code or null. Empty input shows the empty toast, and fewer than four
     * characters shows the wrong-code toast. Example: " 12 " trims to "12", length 2, so null is
     * returned; "ab3d" is returned as is.
     */
    protected String checkCaptchaCode() {
        String code = verification_code_txt.getText().toString().trim();
        String result = null;
        if (code.length() == 0) {
            showToast(R.string.bind_captcha_empty);
        } else if (code.length() < 4) {
            showToast(R.string.bind_captcha_wrong);
        } else {
            result = code;
        }
        return result;
    }

    @Override
    public void enquiryViews() {
        super.enquiryViews();
        RippleDrawable.attach(validate_txt);
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();
        // Last step after a successful bind. Whether the user refresh succeeds or fails, the load
        // dialog closes and the screen leaves. RESULT_OK is set only when fresh user data arrived.
        mUserCallback = new IRequestCallback<User>() {
            @Override
            public void onFailure(IRequestExecutor executor, String message) {
                showToast(R.string.connection_failure);
                dismissLoadDialog();
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
            }

            @Override
            public void onSuccess(IRequestExecutor executor, String message, User user) {
                dismissLoadDialog();
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }
        };
        mBindCallback = new IRequestCallback<String>() {
            @Override
            public void onFailure(IRequestExecutor executor, String message) {
                showToast(R.string.connection_failure);
                dismissLoadDialog();
                updateDomesticImage();
                verification_code_txt.setText("");
            }

            @Override
            public void onSuccess(IRequestExecutor executor, String message, String body) {
                Logger.e("result: " + body);
                // Parses the body with the keys "result" and "data". A flag of 0 means the bind
                // went through; on any other flag the parsed object is shown as a toast.
                ObjectResult<String> result = Parser.parseString(body, "result", "data", "data");
                if (result.getFlag() == 0) {
                    showToast(R.string.bind_success);
                    // The load dialog stays open here; mUserCallback dismisses it when the user
                    // info request ends.
                    UserManager.getInstance().requestUserInfo(getContext(), mUserCallback);
                } else {
                    dismissLoadDialog();
                    showToast(result.getObject());
                    // A fresh captcha is fetched and the old input cleared, so the next attempt
                    // needs the code from the new image.
                    updateDomesticImage();
                    verification_code_txt.setText("");
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_mobile_foreign;
    }

    @OnClick(R.id.verification_code_pic_image)
    void onCodePicClick() {
        updateDomesticImage();
    }

    /**
     * Captcha download failed, so a retry image is shown; tapping it calls onCodePicClick to fetch
     * again.
     */
    @Override
    public void onFailure(IRequestExecutor iRequestExecutor, String s) {
        verification_code_pic_image.setImageResource(R.drawable.retry_16x9);
    }

    @Override
    public void onSuccess(IRequestExecutor iRequestExecutor, String s, File file) {
        // Decodes the downloaded file; every captcha download uses the same cache path.
        Bitmap bitmap = FileUtil.readBitmap(file);
        verification_code_pic_image.setImageBitmap(bitmap);
    }

    @OnClick(R.id.validate_txt)
    void onValiDateClick() {
        ViewUtil.hideInputMethod(verification_code_txt);
        String code;
        checkAuthorizeHelper();
        // validate(false) must pass before the captcha is checked. Otherwise only the
        // expired-authorization toast appears and no request is sent.
        if (mAuthorizeHelper.validate(false)) {
            if (!StringUtil.isEmpty(code = checkCaptchaCode())) {
                // The load dialog shown here is closed by mBindCallback on failure or by
                // mUserCallback after a success.
                showLoadDialog();
                bindMobile(mobile, code);
            }
        } else {
            showToast(R.string.login_authorize_expired);
        }
    }

    @Override
    public void startAction() {
        super.startAction();
        // Loads the first captcha as soon as the screen starts.
        updateDomesticImage();
    }

    public void updateDomesticImage() {
        if ((mCaptchaExecutor == null) || (!mCaptchaExecutor.isExecuting())) {
            // Keeps the new executor so the isExecuting check above can block overlapping
            // downloads; this activity receives the File result through onSuccess or onFailure.
            mCaptchaExecutor = LoaderHelper.makeFileExecutor().request(tv.douyu.misc.api.API.getCaptchaUrl())
                    .download(new File(ApplicationFramework.CacheDir + "/temps/captcha")).execute(this, this);
        }
    }
}
