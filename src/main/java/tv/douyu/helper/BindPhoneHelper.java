/*
 * Drives the captcha image and phone bind, verify, change and unbind requests for one ImageView,
 * and reports outcomes to an OnCaptchaListener. Every request method shares the single executor
 * field: a new request starts only when no earlier one is still running, otherwise the call is
 * silently skipped. Image responses go to captchaImageCallback, which decodes the bytes into the
 * ImageView. Bind and verify responses go to bindCallback, and change and unbind responses to
 * phoneCallback. Both parse the JSON flag and report success or a prefixed error message to the
 * listener. Clicking the image only tells the listener to refresh; the listener decides whether to
 * reload.
 */
package tv.douyu.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.ResourceUtil;

import tv.douyu.callback.OnCaptchaListener;
import tv.douyu.library.R;
import tv.douyu.misc.api.API;

public class BindPhoneHelper implements View.OnClickListener {

    IFramework framework;
    ImageView captchaImage;
    String bindFailureText, bindPhoneFailureText;
    String connectionFailureText;

    /**
     * Shared by requestCaptchaImage and reloadCaptchaImage; these only differ in the API endpoint
     * they request.
     */
    private IRequestCallback<byte[]> captchaImageCallback = new IRequestCallback<byte[]>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, byte[] image) {
            showCaptchaImage(executor, url, image);
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            framework.showToast("无法获得图形验证码，请重试！");
        }

        public void showCaptchaImage(IRequestExecutor executor, String url, byte[] image) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
            // with no image instead of an error.
            captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    };
    OnCaptchaListener captchaListener = null;

    /**
     * Used by both requestBindPhone and requestVerifyPhone, so both report through the captcha
     * callbacks rather than the bind callbacks.
     */
    private IRequestCallback<String> bindCallback = new IRequestCallback() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, Object object) {
            handleBindResponse(executor, url, (String) object);
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            if (captchaListener != null) {
                captchaListener.onCaptchaError(connectionFailureText);
            }
        }

        public void handleBindResponse(IRequestExecutor executor, String url, String json) {
            // A flag of 0 counts as success; any other flag is reported with the server message
            // appended straight after the localized prefix, with no separator.
            ObjectResult result = Parser.parseString(json, "result", "data", "data");

            // With no listener set, responses are parsed and then dropped.
            if (captchaListener != null) {
                if (result.getFlag() == 0) {
                    captchaListener.onCaptchaVerified();
                } else {
                    captchaListener.onCaptchaError(bindFailureText + result.getMessage());
                }
            }
        }
    };
    private IRequestExecutor executor = null;
    /**
     * Used by requestChangePhone and requestUnbindPhone; its outcomes go to onBindSuccess or
     * onBindError, with the same flag-0 rule as bindCallback.
     */
    private IRequestCallback<String> phoneCallback = new IRequestCallback() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, Object object) {
            handlePhoneBindResponse(executor, url, (String) object);
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            if (captchaListener != null) {
                captchaListener.onBindError(connectionFailureText);
            }
        }

        public void handlePhoneBindResponse(IRequestExecutor executor, String url, String json) {
            ObjectResult result = Parser.parseString(json, "result", "data", "data");

            if (captchaListener != null) {
                if (result.getFlag() == 0) {
                    captchaListener.onBindSuccess();
                } else {
                    captchaListener.onBindError(bindPhoneFailureText + result.getMessage());
                }
            }
        }
    };

    public BindPhoneHelper(IFramework framework, ImageView captchaImage) {
        Context context = captchaImage.getContext();

        this.framework = framework;
        this.captchaImage = captchaImage;
        // The helper becomes the image's click listener, so tapping the captcha reaches onClick
        // below.
        this.captchaImage.setOnClickListener(this);
        bindFailureText = ResourceUtil.getString(context, R.string.bind_failure);
        bindPhoneFailureText = ResourceUtil.getString(context, R.string.bind_phone_failure);
        // All three prefixes are read once from resources, using the image view's context.
        connectionFailureText = ResourceUtil.getString(context, R.string.connection_failure);
    }

    @Override
    public void onClick(View preview) {
        if (captchaListener != null) {
            captchaListener.onCaptchaRefresh();
        }
    }

    public void reloadCaptchaImage() {
        // A null executor means nothing has run yet; while any request, of any type, is executing,
        // this call does nothing and the caller is not told.
        if (executor == null || !executor.isExecuting()) {
            executor = LoaderHelper.makeBinaryExector()
                    .request(API.reloadCaptchaImage())
                    .execute(framework.getContext(), captchaImageCallback);
        }
    }

    public void requestBindPhone(String phone, String code) {
        if (executor == null || !executor.isExecuting()) {
            executor = LoaderHelper.makeStringExecutor()
                    .request(API.bindPhone(phone, code))
                    .execute(framework.getContext(), bindCallback);
        }
    }

    public void requestCaptchaImage() {
        if (executor == null || !executor.isExecuting()) {
            executor = LoaderHelper.makeBinaryExector()
                    .request(API.captchaImage())
                    .execute(framework.getContext(), captchaImageCallback);
        }
    }

    public void requestChangePhone(String oldPhone, String newPhone) {
        if (executor == null || !executor.isExecuting()) {
            executor = LoaderHelper.makeStringExecutor()
                    .request(API.changePhone(oldPhone, newPhone))
                    .execute(framework.getContext(), phoneCallback);
        }
    }

    public void requestUnbindPhone(String phone, String code) {
        if (executor == null || !executor.isExecuting()) {
            executor = LoaderHelper.makeStringExecutor()
                    .request(API.unbindPhone(phone, code))
                    .execute(framework.getContext(), phoneCallback);
        }
    }

    /**
     * The API call receives code and phone in the same order as this method's parameters.
     */
    public void requestVerifyPhone(String code, String phone) {
        if (executor == null || !executor.isExecuting()) {
            executor = LoaderHelper.makeStringExecutor()
                    .request(API.verifyPhone(code, phone))
                    .execute(framework.getContext(), bindCallback);
        }
    }

    /**
     * Can be set or replaced at any time; callbacks read the field when a response arrives, so
     * null silences them.
     */
    public void setCaptchaListener(OnCaptchaListener listener) {
        this.captchaListener = listener;
    }
}
