/*
 * Binds a mainland mobile number in steps that each start with a token. Loading the picture
 * captcha, sending the voice code and submitting the bind each ask TokenHelper for a "captcha",
 * "voice" or "bind" token, and mTokenCallback then sends the matching request. Replies go through
 * verifyShortToken before they are parsed. A failure or a rejected reply reloads the captcha and
 * clears the typed captcha. A successful bind fetches the user and then sends type "success"
 * addressed to "bindMobileDialog". A successful voice send starts a countdown on the voice button,
 * run by a Handler.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.BinaryExecutor;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.User;

/**
 * 绑定国内手机对话框
 *
 */
@InjectLayout
public class BindMobileChinaDialog extends DialogFramework {

    /**
     * The number and area code are stored in the fragment arguments, and argument() copies them
     * back into fields.
     */
    public static BindMobileChinaDialog create(String mobile, String areaCode){
        BindMobileChinaDialog ins = new BindMobileChinaDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_KEY_MOBILE, mobile);
        args.putString(PARAM_KEY_AREA_CODE, areaCode);
        ins.setArguments(args);
        return ins;
    }

    private final static String PARAM_KEY_MOBILE = "mobile";
    private final static String PARAM_KEY_AREA_CODE = "areaCode";
    private String mobile;
    private String areaCode;

    @InjectView
    ImageView bindmobilechina_captcha;
    @InjectView
    EditText bindmobilechina_code;
    @InjectView
    EditText bindmobilechina_validate;
    /**
     * Hides the keyboard for both inputs; the checks wait until the "bind" token arrives.
     */
    @InjectClick
    void bindmobilechina_bind() {
        ViewUtil.hideInputMethod(bindmobilechina_code);
        ViewUtil.hideInputMethod(bindmobilechina_validate);
        TokenHelper.requestToken(getActivity(), "bind", mTokenCallback);
    }

    // 绑定手机验证码请求
    private BinaryExecutor mBinaryExecutor = LoaderHelper.makeBinaryExecutor();
    /**
     * decodeByteArray returns null for bytes it cannot decode, which leaves the image view empty
     * instead of showing the retry picture.
     */
    private IRequestCallback<byte[]> mCaptchaCallback = new IRequestCallback<byte[]>() {

        @Override
        public void onFailure() {
            showToast(R.string.captcha_failure);
            bindmobilechina_captcha.setImageResource(R.drawable.retry_16x9);
        }

        @Override
        public void onSuccess(byte[] result) {
            bindmobilechina_captcha.setImageBitmap(BitmapFactory.decodeByteArray(result, 0,
                    result.length));
        }

    };
    @InjectClick
    void bindmobilechina_captcha() {
        // 显示加载图
        bindmobilechina_captcha.setImageResource(R.drawable.loading_16x9);
        // Runs from launch() when the dialog starts, on a tap on the image, and after every failed
        // or rejected bind or voice request.
        TokenHelper.requestToken(getActivity(), "captcha", mTokenCallback);
    }

    @InjectClick
    void bindmobilechina_voice() {
        // 语音验证码
        TokenHelper.requestToken(getActivity(), "voice", mTokenCallback);
    }

    @Override
    public void argument(Bundle arguments) {
        // A key missing from the Bundle gives null, and config() would then print the text "null"
        // in the label.
        mobile = arguments.getString(PARAM_KEY_MOBILE);
        areaCode = arguments.getString(PARAM_KEY_AREA_CODE);

    }

    @InjectView
    TextView bindmobilechina_lable;
    @InjectView
    TextView bindmobilechina_voice;
    @Override
    public void config(){
        bindmobilechina_lable.setText(areaCode + " " + mobile);
    }

    @Override
    public void launch() {
        // Loads the first captcha as soon as the dialog starts.
        bindmobilechina_captcha();
    }

    /**
     * Seconds left before the voice code may be asked for again; -1 means no countdown is running.
     */
    private int mCoolDown = -1;
    private Handler mCoolDownHandler = new Handler();
    private Runnable mCoolDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run right after a send turns 60 into 59. The text then counts down one
            // second at a time to 0, and the next run reaches -1 and enables the button again,
            // about 60 seconds after the send.
            mCoolDown--;
            if (mCoolDown < 0) {
                bindmobilechina_voice.setText("重新获取");
                bindmobilechina_voice.setEnabled(true);
            } else {
                bindmobilechina_voice.setText(String.format("已发送(%d)", mCoolDown));
                bindmobilechina_voice.setEnabled(false);
                mCoolDownHandler.postDelayed(mCoolDownRunnable, 1000);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removing the pending runnable before the views go away keeps the countdown from touching
        // the voice view afterwards.
        mCoolDownHandler.removeCallbacks(mCoolDownRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        bindmobilechina_code.setText("");
        bindmobilechina_validate.setText("");
    }

    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {

        @Override
        public void onTokenRequested(String type, String token) {
            // A switch on a String throws for a null type; unknown types do nothing.
            switch (type) {
                // 获取绑定手机验证码
                case "captcha":
                    mBinaryExecutor.cancel();
                    mBinaryExecutor.request(ApiRequests.getCaptcha(token)).requestCallback(mCaptchaCallback).execute(getContext());
                    break;
                // 获取绑定手机语音验证码
                case "voice":
                    // The voice code needs the picture captcha first. checkCaptchaCode shows a
                    // message and returns null when the captcha is empty or too short.
                    String captcha = checkCaptchaCode();
                    if (captcha != null) {
                        // Voice and bind requests share mStringExecutor, so this cancel call acts
                        // on whichever of the two is running.
                        mStringExecutor.cancel();
                        mStringExecutor
                                .request(ApiRequests.sendPhoneVoid(mobile, captcha, token))
                                .requestCallback(mVoiceCallback)
                                .execute(getContext());
                    }
                    break;
                // 绑定手机
                case "bind":
                    captcha = checkCaptchaCode();
                    // Both checks run before the test, so each can show its own message. The bind
                    // is sent only when the captcha has at least 4 characters and the code at
                    // least 6.
                    String validate = checkValidateCode();
                    if (!StringUtil.isEmpty(captcha) && !StringUtil.isEmpty(validate)) {
                        showToast(R.string.bind_phone_submitting, -1L);
                        mStringExecutor.cancel();
                        mStringExecutor.request(ApiRequests.bindPhone(captcha, validate, token)).requestCallback(mBindCallback)
                                .execute(getContext());
                    }
                    break;
            }
        }

        @Override
        public void onLongTokenExpired() {

        }

    };
    // 绑定手机设置请求
    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();
    private IRequestCallback<String> mBindCallback = new IRequestCallback<String>() {

        @Override
        public void onFailure() {
            // A failure reloads the captcha and clears the captcha input, but keeps the typed
            // verification code.
            showToast(R.string.connection_failure);
            bindmobilechina_captcha();
            bindmobilechina_code.setText("");
        }

        @Override
        public void onSuccess(String result) {
            if (TokenHelper.verifyShortToken(getActivity(), result, "bind", mTokenCallback)) {
                // Here the status is under the "result" key, and a rejection shows the parsed
                // object, not a message. The reload and the two clears then make the user enter
                // both codes again.
                ObjectResult<String> res = Parser.parseString(result, "result", "data", "data");
                if (res.getFlag() == 0) {
                    showToast(R.string.bind_success);
                    // The user profile is fetched again before BindMobileDialog is told about the
                    // success.
                    TokenHelper.requestUser(getActivity(), mUserCallback);
                } else {
                    showToast(res.getObject());
                    bindmobilechina_captcha();
                    bindmobilechina_validate.setText("");
                    bindmobilechina_code.setText("");
                }
            }
        }
    };

    private TokenHelper.IUserCallback mUserCallback = new TokenHelper.IUserCallback() {

        @Override
        public void onUserRequested(User user) {
            // "success" is the type that BindMobileDialog.onReceiveDataFromOtherFragment answers
            // by dismissing itself; no data is passed.
            sendDataToOtherFragment("bindMobileDialog", "success", null);
        }

    };
    private IRequestCallback<String> mVoiceCallback = new IRequestCallback<String>() {

        @Override
        public void onFailure() {
            showToast(R.string.connection_failure);
            bindmobilechina_captcha();
            bindmobilechina_code.setText("");
        }

        @Override
        public void onSuccess(String result) {
            if (TokenHelper.verifyShortToken(getActivity(), result, "voice", mTokenCallback)) {
                ObjectResult<String> res =
                        Parser.parseString(result, "result", "data", "data");
                if (res.getFlag() == 0) {
                    showToast("验证码已发送");
                    // Starts the countdown at 60. Removing any queued run first keeps a single
                    // chain running, so a second success does not make the countdown tick twice a
                    // second.
                    mCoolDown = 60;
                    bindmobilechina_voice.setEnabled(false);
                    mCoolDownHandler.removeCallbacks(mCoolDownRunnable);
                    mCoolDownHandler.post(mCoolDownRunnable);
                } else {
                    showToast(res.getObject());
                    bindmobilechina_captcha();
                    bindmobilechina_code.setText("");
                }
            }
        }

    };

    /**
     * 检查图像验证码
     * @return 图像验证码
     */
    protected String checkCaptchaCode() {
        // Only length is checked. For example "ab1" (3 characters) is rejected and "ab12" is
        // accepted; the content itself is not checked.
        String captcha = null;
        String raw_captcha = bindmobilechina_code.getText().toString().trim();
        if(raw_captcha.length()==0){
            showToast(R.string.bind_captcha_empty);
        }else if(raw_captcha.length() < 4){
            showToast(R.string.bind_captcha_wrong);
        }else{
            captcha = raw_captcha;
        }

        return captcha;
    }

    /**
     * 检查绑定手机验证码,
     * @return 验证码
     */
    private String checkValidateCode() {
        // In the same way, a trimmed code of 5 characters is rejected and one of 6 or more is
        // accepted; digits are not required.
        String validate = null;
        String raw_validate = bindmobilechina_validate.getText().toString().trim();
        if(raw_validate.length()==0){
            showToast(R.string.bind_code_empty);
        }else if(raw_validate.length() < 6){
            showToast(R.string.bind_code_wrong);
        }else{
            validate = raw_validate;
        }

        return validate;
    }
}
