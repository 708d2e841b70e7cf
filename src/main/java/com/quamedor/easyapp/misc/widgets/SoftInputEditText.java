package com.quamedor.easyapp.misc.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that opens and closes the soft keyboard for itself and reports both to its
 * listener, also when the user taps into it, leaves it or closes the keyboard with back.
 */
public class SoftInputEditText extends EditText {
    private OnToggleListener mOnToggleListener = null;
    private boolean mSoftInputShowing = false;

    public SoftInputEditText(Context context) {
        super(context);
    }

    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Clears the focus as well, so a later tap opens the keyboard again.
     */
    public void hideSoftInput() {
        getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        clearFocus();
        toggle(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            toggle(false);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mSoftInputShowing) {
            hideSoftInput();
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // A tap that leaves the field focused brings the keyboard up.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && isFocused()) {
            toggle(true);
        }

        return result;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        mOnToggleListener = onToggleListener;
    }

    public void showSoftInput() {
        requestFocus();
        getInputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        toggle(true);
    }

    /**
     * Tells the listener only about changes.
     */
    private void toggle(boolean showing) {
        if (mSoftInputShowing != showing) {
            mSoftInputShowing = showing;
            if (mOnToggleListener != null) {
                if (showing) {
                    mOnToggleListener.onShowSoftInput(this);
                } else {
                    mOnToggleListener.onHideSoftInput(this);
                }
            }
        }
    }

    public interface OnToggleListener {
        void onHideSoftInput(EditText input);

        void onShowSoftInput(EditText input);
    }
}
