/*
 * Toast contract: show text or a resource id, optionally with a duration, or hide.
 */
package com.quamedor.easyapp.misc.interfaces;

public interface IToast {
    void hideToast();

    void showToast(int resId);

    void showToast(int resId, long duration);

    void showToast(String content);

    void showToast(String content, long duration);
}
