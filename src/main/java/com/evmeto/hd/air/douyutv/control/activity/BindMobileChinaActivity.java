/*
 * Shows a dialog that binds a phone number in two steps: the user types the picture captcha to
 * request a voice code, then enters that code and submits to bind. The activity itself receives
 * the captcha image download, while callback fields built in establishCallbacks handle the
 * voice-code request, the bind request and the later user-info refresh. After a code is sent, a
 * handler-driven countdown keeps the send button disabled for about sixty seconds.
 * acquireArguments must run before enquiryViews, which prints areaCode and mobile, and
 * establishCallbacks before any click uses the callbacks.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

/**
 * In the shown code the File onSuccess and onFailure below serve only the captcha download started
 * in updateDomesticImage.
 */
public class BindMobileChinaActivity extends DialogActivityFramework implements IRequestCallback<File> {
    @Bind(R.id.check_code_txt)
    EditText          check_code_txt;
    @Bind(R.id.verification_code_pic_image)
    ImageView         pic_code_img;
    @Bind(R.id.send_lable)
    TextView          send_lable;
    @Bind(R.id.send_msg_code_btn)
    TextView          send_msg_code_btn;
    @Bind(R.id.validate_txt)
    TextView          validate_txt;
    @Bind(R.id.verification_code_txt)
    EditText          verification_code_txt;
    private AuthorizeHelperImpl mAuthorizeHelper;
    private IRequestCallback<String> mBindCallback;
    Runnable mCoolDownRunnable;
    /**
     * Seconds left in the send-button countdown; -1 means no countdown, 60 is set when a code is
     * sent.
     */
    int mCoolDown = -1;
    /**
     * Created with the activity, so posted runnables run on this thread's looper, where the button
     * views are updated.
     */
    Handler mCoolDownHandler = new Handler();
    IRequestCallback<User> mUserCallback;
    private IRequestCallback<String> mObtainCallback;
    private IRequestExecutor mRequestExecutor = null;
    /**
     * Holds the latest captcha download, letting updateDomesticImage skip a new request while one
     * is still running.
     */
    private IRequestExecutor mCaptchaExecutor = null;

    private String mobile;
    private String areaCode;

    /**
     * The extra keys "mobile" and "areaCode" must match the ones acquireArguments reads back.
     */
    public static Intent create(Context context, String mobile, String areaCode) {
        Intent intent = new Intent(context, BindMobileChinaActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("areaCode", areaCode);
        return intent;
    }

    @Override
    public void acquireArguments(Intent intent) {
        super.acquireArguments(intent);
        mobile = intent.getStringExtra("mobile");
        areaCode = intent.getStringExtra("areaCode");
    }

    @Override
    public void attachCallbacks() {
        super.attachCallbacks();
    }

    /**
     * Sends the captcha and the received code to the bind URL; the response goes to mBindCallback,
     * which is null until establishCallbacks has run.
     */
    public void bindMobile(String captcha, String code) {
        if (mRequestExecutor == null || !mRequestExecutor.isExecuting()) {
            LoaderHelper.makeStringExecutor()
                        .request(API.getBindMobileUrl(captcha, code))
                        .execute(this, mBindCallback);
        }
    }

    private void checkAuthorizeHelper() {
        if (mAuthorizeHelper == null) {
            mAuthorizeHelper = new AuthorizeHelperImpl(this);
        }
    }

    /**
     * Returns the trimmed captcha only if it has at least four characters, otherwise toasts and
     * returns null; for example "  ab1 " toasts bind_captcha_wrong, while " ab12 " returns "ab12".
     */
    protected String checkCaptchaCode() {
        String captchaCode = null;
        String inputCaptcha = verification_code_txt.getText()
                                                   .toString()
                                                   .trim();
        if (inputCaptcha.length() == 0) {
            showToast(R.string.bind_captcha_empty);
        } else if (inputCaptcha.length() < 4) {
            showToast(R.string.bind_captcha_wrong);
        } else {
            captchaCode = inputCaptcha;
        }
        return captchaCode;
    }

    /**
     * Same check for the received code with a six-character minimum: "12345" toasts
     * bind_code_wrong and gives null.
     */
    private String checkValidateCode() {
        String vcode = null;
        String inputValidateCode = check_code_txt.getText()
                                                 .toString()
                                                 .trim();
        if (inputValidateCode.length() == 0) {
            showToast(R.string.bind_code_empty);
        } else if (inputValidateCode.length() < 6) {
            showToast(R.string.bind_code_wrong);
        } else {
            vcode = inputValidateCode;
        }
        return vcode;
    }

    @Override
    public void enquiryViews() {
        super.enquiryViews();
        RippleDrawable.attach(send_msg_code_btn);
        RippleDrawable.attach(validate_txt);

        // Joins the two extras with a space; a missing extra would show as the text "null".
        send_lable.setText(areaCode + " " + mobile);
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();
        // Runs after a successful bind; either way it closes the dialog, with RESULT_OK only when
        // the user info was fetched.
        mUserCallback = new IRequestCallback<User>() {
            @Override
            public void onFailure(IRequestExecutor requestExecutor, String msg) {
                dismissLoadDialog();
                showToast(R.string.connection_failure);
                setResult(RESULT_CANCELED);
                onBackPressed();
            }

            @Override
            public void onSuccess(IRequestExecutor requestExecutor, String tag, User result) {
                dismissLoadDialog();
                setResult(DialogActivityFramework.RESULT_OK);
                onBackPressed();
            }
        };
        mObtainCallback = new IRequestCallback<String>() {
            @Override
            public void onFailure(IRequestExecutor requestExecutor, String msg) {
                dismissLoadDialog();
                showToast(R.string.connection_failure);
                // 失败之后更新验证码
                updateDomesticImage();
                // 清空验证码输入txt
                verification_code_txt.setText("");
            }

            @Override
            public void onSuccess(IRequestExecutor requestExecutor, String tag, String result) {
                Logger.i("result: " + result);
                dismissLoadDialog();
                // The code treats flag 0 as success; otherwise getObject() holds the text shown as
                // the error toast.
                ObjectResult<String> parser = Parser.parseString(result, "result", "data", "data");
                if (parser.getFlag() == 0) {
                    showToast("验证码已发送");
                    // Posting at 60 makes the first tick show 59, ticks count down to 0, and the
                    // following tick reaches -1 and re-enables the button. removeCallbacks first
                    // stops a second success from running two chains at double speed.
                    mCoolDown = 60;
                    send_msg_code_btn.setEnabled(false);
                    mCoolDownHandler.removeCallbacks(mCoolDownRunnable);
                    mCoolDownHandler.post(mCoolDownRunnable);
                } else {
                    showToast(parser.getObject());
                    // A rejected request fetches a fresh captcha image and clears the old entry,
                    // so the next attempt must match the new image.
                    updateDomesticImage();
                    verification_code_txt.setText("");
                }
            }
        };
        mBindCallback = new IRequestCallback<String>() {
            @Override
            public void onFailure(IRequestExecutor requestExecutor, String msg) {
                dismissLoadDialog();
                showToast(R.string.connection_failure);
                // 失败之后更新验证码
                updateDomesticImage();
                // 清空验证码输入txt
                verification_code_txt.setText("");
                // Unlike the voice-code failure, a bind failure also clears the received code, so
                // the user must retype both fields.
                check_code_txt.setText("");
            }

            @Override
            public void onSuccess(IRequestExecutor requestExecutor, String tag, String result) {
                Logger.e("result: " + result);
                ObjectResult<String> parser = Parser.parseString(result, "result", "data", "data");
                // The loading dialog stays up here; mUserCallback dismisses it once the user info
                // request finishes.
                if (parser.getFlag() == 0) {
                    showToast(R.string.bind_success);
                    UserManager.getInstance()
                               .requestUserInfo(getContext(), mUserCallback);
                } else {
                    dismissLoadDialog();
                    showToast(parser.getObject());
                    updateDomesticImage();
                    verification_code_txt.setText("");
                    check_code_txt.setText("");
                }

            }
        };
        mCoolDownRunnable = new Runnable() {

            @Override
            public void run() {
                mCoolDown--;
                if (mCoolDown < 0) {
                    send_msg_code_btn.setText("重新获取");
                    send_msg_code_btn.setEnabled(true);
                    send_msg_code_btn.setBackgroundResource(R.drawable.send_code_btn_bg);
                } else {
                    send_msg_code_btn.setText("已发送(" + mCoolDown + ")");
                    send_msg_code_btn.setEnabled(false);
                    // Reposts itself once a second until the count drops below zero.
                    mCoolDownHandler.postDelayed(mCoolDownRunnable, 1000);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_mobile_china;
    }

    public void obtainValidateCodeViaVoice(String mobile, String captcha) {
        if (mRequestExecutor == null || !mRequestExecutor.isExecuting()) {
            LoaderHelper.makeStringExecutor()
                        .request(API.getVoiceCodeUrl(mobile, captcha))
                        .execute(this, mObtainCallback);
        }
    }

    @OnClick(R.id.verification_code_pic_image)
    void onCodePicClick() {
        updateDomesticImage();
    }

    /**
     * Removes pending ticks so the countdown doesn't keep updating the button of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCoolDownHandler.removeCallbacks(mCoolDownRunnable);
    }

    @Override
    public void onFailure(IRequestExecutor requestExecutor, String msg) {
        // A failed download shows the retry image; tapping it calls updateDomesticImage again.
        pic_code_img.setImageResource(R.drawable.retry_16x9);
    }

    @OnClick(R.id.send_msg_code_btn)
    void onSendCodeClick() {
        // checkCaptchaCode has already shown a toast when this is null, so nothing more is needed
        // on that path.
        String captchaCode = checkCaptchaCode();
        if (!StringUtil.isEmpty(captchaCode)) {
            showLoadDialog();
            obtainValidateCodeViaVoice(mobile, captchaCode);
        }
    }

    @Override
    public void onSuccess(IRequestExecutor requestExecutor, String tag, File result) {
        pic_code_img.setImageBitmap(FileUtil.readBitmap(result));
    }

    @OnClick(R.id.validate_txt)
    void onValiDateClick() {
        ViewUtil.hideInputMethod(check_code_txt);
        ViewUtil.hideInputMethod(verification_code_txt);
        checkAuthorizeHelper();
        // The input fields are only checked when the helper's validate(false) passes; both checks
        // always run, so two toasts may show in a row.
        if (mAuthorizeHelper.validate(false)) {
            String captchaCode = checkCaptchaCode();
            String validateCode = checkValidateCode();
            if (!StringUtil.isEmpty(captchaCode) && !StringUtil.isEmpty(validateCode)) {
                showLoadDialog();
                bindMobile(captchaCode, validateCode);
            }
        } else {
            showToast(R.string.login_authorize_expired);
        }
    }

    @Override
    public void startAction() {
        super.startAction();
        // Loads the first captcha image as soon as the dialog starts.
        updateDomesticImage();
    }

    public void updateDomesticImage() {
        if (mCaptchaExecutor == null || !mCaptchaExecutor.isExecuting()) {
            // Each download overwrites the same cache file under temps/captcha, and the activity
            // acts as both context and callback, so onSuccess decodes that file.
            mCaptchaExecutor = LoaderHelper.makeFileExecutor()
                        .request(API.getCaptchaUrl())
                        .download(new File(ApplicationFramework.CacheDir + "/temps/captcha"))
                        .execute(this, this);
        }
    }
}
