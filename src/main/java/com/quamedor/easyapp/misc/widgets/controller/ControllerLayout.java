package com.quamedor.easyapp.misc.widgets.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quamedor.easyapp.misc.helpers.GestureHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The overlay of a video player. Widgets attached by name are shown and hidden together: show
 * brings up those that follow the controller (AutoResponse.Both) and fit the lock state and the
 * screen mode, and hides the others; hide takes down all but those with AutoResponse.None. After
 * a show the controller hides itself when the auto-hide duration has passed (0, the default, never).
 * Touches that no widget takes go through a GestureHelper to the gesture listener; while the
 * layout is disabled only taps are passed on, so the controls can still be toggled.
 */
public class ControllerLayout extends FrameLayout {
    private long mAutoHideDuration = 0;
    private boolean mFullScreen = false;
    private GestureHelper mGestureHelper = null;
    private boolean mLocked = false;
    private GestureHelper.OnGestureListener mOnGestureListener = null;
    private boolean mShowing = false;
    private final Map<String, ControllerWidget> mWidgets = new LinkedHashMap<>();

    private final Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(true);
        }
    };

    /**
     * Passes everything on while enabled, and only taps while disabled.
     */
    private final GestureHelper.OnGestureListener mGestureFilter = new GestureHelper.OnGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return !isEnabled() || mOnGestureListener.onDown(x, y);
        }

        @Override
        public boolean onPointerDown() {
            return isEnabled() && mOnGestureListener.onPointerDown();
        }

        @Override
        public boolean onPointerUp() {
            return isEnabled() && mOnGestureListener.onPointerUp();
        }

        @Override
        public boolean onScale(float scale, float x, float y, long duration) {
            return isEnabled() && mOnGestureListener.onScale(scale, x, y, duration);
        }

        @Override
        public boolean onScroll(float dx, float dy, long duration) {
            return isEnabled() && mOnGestureListener.onScroll(dx, dy, duration);
        }

        @Override
        public void onTap(float x, float y, int count) {
            mOnGestureListener.onTap(x, y, count);
        }

        @Override
        public boolean onUp() {
            return isEnabled() && mOnGestureListener.onUp();
        }
    };

    public ControllerLayout(Context context) {
        super(context);
    }

    public ControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the widget under key, replacing one attached under the same key.
     */
    public void attachWidget(String key, @NonNull ControllerWidget widget) {
        mWidgets.put(key, widget);
    }

    /**
     * animate: whether the widgets leave by their appearance animation.
     */
    public void hide(boolean animate) {
        mShowing = false;
        removeCallbacks(mAutoHideRunnable);
        for (ControllerWidget widget : mWidgets.values()) {
            if (widget.getAutoResponse() != AutoResponse.None && widget.isShowing()) {
                widget.hide(animate);
            }
        }
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureHelper != null) {
            mGestureHelper.onTouch(event);
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Restarts the count to the auto-hide.
     */
    public void scheduleAutoHide() {
        removeCallbacks(mAutoHideRunnable);
        if (mAutoHideDuration > 0) {
            postDelayed(mAutoHideRunnable, mAutoHideDuration);
        }
    }

    public void setAutoHideDuration(long autoHideDuration) {
        mAutoHideDuration = autoHideDuration;
    }

    /**
     * Takes effect at the next show.
     */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    /**
     * Takes effect at the next show.
     */
    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public void setOnGestureListener(GestureHelper.OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
        mGestureHelper = new GestureHelper(mGestureFilter);
        mGestureHelper.setPointerEnabled(true);
    }

    /**
     * animate: whether the widgets enter by their appearance animation.
     */
    public void show(boolean animate) {
        mShowing = true;
        for (ControllerWidget widget : mWidgets.values()) {
            if (widget.getAutoResponse() == AutoResponse.Both) {
                if (!widget.isShownIn(mLocked, mFullScreen)) {
                    if (widget.isShowing()) {
                        widget.hide(animate);
                    }
                } else if (!widget.isShowing()) {
                    widget.show(animate);
                }
            }
        }
        scheduleAutoHide();
    }
}
