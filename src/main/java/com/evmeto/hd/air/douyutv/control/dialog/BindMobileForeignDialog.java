/*
 * A dialog that binds a foreign mobile number using an image captcha. Each network step first asks
 * TokenHelper for a token under an alias, and one shared token callback sends "captcha" to an
 * image download and "bind" to the bind request with the typed code. A successful bind reloads the
 * user, notifies the "bindMobileDialog" fragment and closes the dialog. A failed bind or a network
 * error loads a fresh captcha and clears the input.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 绑定海外手机对话框
 */

@InjectLayout
public class BindMobileForeignDialog extends DialogFramework {

    /**
     * Stores the number under "mobile", the key that argument reads back into the mobile field, so
     * instances should come from this factory.
     */
    public static BindMobileForeignDialog create(String mobile){
        BindMobileForeignDialog d = new BindMobileForeignDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mobile",mobile);
        d.setArguments(bundle);
        return d;
    }

    private String mobile;

    @InjectView
    ImageView bindmobileforeign_captcha;
    @InjectView
    EditText bindmobileforeign_validate;

    private BinaryExecutor mBinaryExecutor = LoaderHelper.makeBinaryExecutor();
    /**
     * On success the downloaded bytes are decoded into a bitmap for the image view; on failure a
     * toast is shown and a retry picture takes the image's place, and the user can tap it to
     * request again.
     */
    private IRequestCallback<byte[]> mCaptchaCallback = new IRequestCallback<byte[]>() {
        @Override
        public void onFailure() {
            showToast(R.string.captcha_failure);
            bindmobileforeign_captcha.setImageResource(R.drawable.retry_16x9);
        }

        @Override
        public void onSuccess(byte[] data) {
            hideToast();
            bindmobileforeign_captcha.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    };
    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {

        @Override
        public void onLongTokenExpired() {

        }

        // Both token requests share this callback and are told apart by the alias given to
        // requestToken; an alias that is neither case does nothing.
        @Override
        public void onTokenRequested(String alias, String token) {
            String captcha;
            switch (alias) {
                case "captcha":
                    // The previous captcha request is cancelled before the new one is issued, so
                    // repeated taps leave only the latest request active.
                    mBinaryExecutor.cancel();
                    mBinaryExecutor.request(ApiRequests.getOutCaptcha(token))
                            .requestCallback(mCaptchaCallback).execute(getContext());
                    break;
                case "bind":
                    // The code is checked only after the token arrives; when checkCaptchaCode
                    // returns null it has already shown the reason, and nothing is sent.
                    captcha = checkCaptchaCode();

                    if (!StringUtil.isEmpty(captcha)) {
                        showToast(R.string.bind_phone_submitting);
                        mStringExecutor.cancel();
                        mStringExecutor.request(ApiRequests.bindOutPhone(mobile, captcha, token))
                                .requestCallback(mBindCallback).execute(getContext());
                    }
                    break;
            }
        }
    };
    /**
     * Both a network failure and a rejected bind load a new captcha and clear the input, so the
     * user enters a code for a freshly loaded image.
     */
    private IRequestCallback<String> mBindCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            showToast(R.string.connection_failure);
            bindmobileforeign_captcha();
            bindmobileforeign_validate.setText("");
        }

        @Override
        public void onSuccess(String data) {
            // The response is parsed only when verifyShortToken returns true for it; that call
            // gets the "bind" alias and the token callback, the same pair used when the token was
            // requested.
            if (TokenHelper.verifyShortToken(getActivity(), data, "bind", mTokenCallback)) {
                ObjectResult<String> result = Parser.parseString(data, "result", "data", "data");
                // A flag of 0 means the bind worked; any other flag shows the parsed object text
                // as the toast.
                if (result.getFlag() == 0) {
                    showToast(R.string.bind_success);
                    TokenHelper.requestUser(getActivity(), mUserCallback);
                } else {
                    showToast(result.getObject());
                    bindmobileforeign_captcha();
                    bindmobileforeign_validate.setText("");
                }
            }
        }
    };
    private TokenHelper.IUserCallback mUserCallback = new TokenHelper.IUserCallback() {
        @Override
        public void onUserRequested(User user) {
            sendDataToOtherFragment("bindMobileDialog","success",null);
            dismiss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        bindmobileforeign_validate.setText("");
        super.onDismiss(dialog);
    }

    @Override
    public void argument(Bundle args) {
        mobile = args.getString("mobile");
    }

    @Override
    public void config() {

    }

    @Override
    public void launch() {
        // The first captcha loads through the same token path as a tap on the image.
        bindmobileforeign_captcha();
    }

    @InjectClick
    void bindmobileforeign_bind() {
        ViewUtil.hideInputMethod(bindmobileforeign_validate);
        TokenHelper.requestToken(getActivity(), "bind", mTokenCallback);
    }

    @InjectClick
    void bindmobileforeign_captcha() {
        bindmobileforeign_captcha.setImageResource(R.drawable.loading_16x9);
        TokenHelper.requestToken(getActivity(), "captcha", mTokenCallback);
    }


    /**
     * Returns the trimmed code, or null after a toast if it is empty or shorter than four
     * characters; for example "  ab1 " trims to "ab1", which has length 3 and is rejected as
     * wrong.
     */
    protected String checkCaptchaCode() {
        String captcha = bindmobileforeign_validate.getText().toString().trim();
        if (captcha.length() == 0) {
            showToast(R.string.bind_captcha_empty);
            return null;
        }
        if (captcha.length() < 4) {
            showToast(R.string.bind_captcha_wrong);
            return null;
        }
        return captcha;
    }
}
