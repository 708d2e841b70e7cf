/*
 * Callbacks for captcha and phone-binding outcomes; BindPhoneHelper calls all five, and the error
 * callbacks carry a display message.
 */
package tv.douyu.callback;

public interface OnCaptchaListener {
    public void onBindError(String message);

    public void onBindSuccess();

    public void onCaptchaError(String message);

    public void onCaptchaRefresh();

    public void onCaptchaVerified();
}
