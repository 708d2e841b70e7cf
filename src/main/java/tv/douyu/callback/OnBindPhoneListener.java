/*
 * Single-method callback interface whose implementers receive one notification with no arguments.
 */
package tv.douyu.callback;

public interface OnBindPhoneListener {
    public void onBindPhone();
}
