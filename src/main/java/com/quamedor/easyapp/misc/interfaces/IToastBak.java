/*
 * Toast contract where duration is set in a separate call and showing takes a boolean forever flag
 * instead.
 */
package com.quamedor.easyapp.misc.interfaces;

public interface IToastBak {
    void hideToast();

    void setToastDuration(long duration);

    void showToast(int resId);

    void showToast(int resId, boolean forever);

    void showToast(String content);

    void showToast(String content, boolean forever);
}
