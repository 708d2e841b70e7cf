package com.quamedor.easyapp.misc.widgets.controller;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.quamedor.easyapp.injection.Injection;

/**
 * One part of a ControllerLayout, such as a bar, a button or a panel. The constructor inflates
 * the layout into the controller, hidden, and injects it into this object, so subclasses can use
 * their injected views right after super(...). The responses tell the controller when to show it.
 */
public abstract class ControllerWidget {
    private AppearanceAnimation mAppearanceAnimation = AppearanceAnimation.Translate;
    private AutoResponse mAutoResponse = AutoResponse.Both;
    private FullScreenResponse mFullScreenResponse = FullScreenResponse.FullScreen;
    private LockResponse mLockResponse = LockResponse.Unlock;
    private boolean mShowing = false;
    private final View mView;

    public ControllerWidget(@NonNull ControllerLayout layout, int layoutId) {
        mView = LayoutInflater.from(layout.getContext()).inflate(layoutId, layout, false);
        mView.setVisibility(View.GONE);
        layout.addView(mView);
        Injection.inject(this, mView);
    }

    AutoResponse getAutoResponse() {
        return mAutoResponse;
    }

    public View getView() {
        return mView;
    }

    /**
     * With animate the view leaves by its appearance animation and is then gone.
     */
    public void hide(boolean animate) {
        mShowing = false;
        mView.animate().cancel();
        if (animate && mView.getVisibility() == View.VISIBLE) {
            ViewPropertyAnimator animator = mView.animate();
            if (mAppearanceAnimation == AppearanceAnimation.Alpha) {
                animator.alpha(0);
            } else {
                animator.translationY(getOutsideOffset());
            }
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    mView.setVisibility(View.GONE);
                }
            }).start();
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Whether the controller may show this widget in the given state.
     */
    boolean isShownIn(boolean locked, boolean fullScreen) {
        return (mLockResponse == LockResponse.Both || (mLockResponse == LockResponse.Locked) == locked)
                && (mFullScreenResponse == FullScreenResponse.Both
                || (mFullScreenResponse == FullScreenResponse.FullScreen) == fullScreen);
    }

    /**
     * Distance that moves the view just past the nearer top or bottom edge of the controller.
     */
    private float getOutsideOffset() {
        View parent = (View) mView.getParent();
        return mView.getTop() + mView.getHeight() / 2 < parent.getHeight() / 2
                ? -mView.getBottom() : parent.getHeight() - mView.getTop();
    }

    public void setAppearanceAnimation(AppearanceAnimation appearanceAnimation) {
        mAppearanceAnimation = appearanceAnimation;
    }

    public void setAutoResponse(AutoResponse autoResponse) {
        mAutoResponse = autoResponse;
    }

    /**
     * Enables or disables every view of the widget.
     */
    public void setEnabled(boolean enabled) {
        setEnabled(mView, enabled);
    }

    private void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public void setFullScreenResponse(FullScreenResponse fullScreenResponse) {
        mFullScreenResponse = fullScreenResponse;
    }

    public void setLockResponse(LockResponse lockResponse) {
        mLockResponse = lockResponse;
    }

    /**
     * With animate the view enters by its appearance animation, or turns back if it was leaving.
     */
    public void show(boolean animate) {
        mShowing = true;
        mView.animate().cancel();
        if (mView.getVisibility() != View.VISIBLE) {
            if (animate) {
                if (mAppearanceAnimation == AppearanceAnimation.Alpha) {
                    mView.setAlpha(0);
                } else {
                    mView.setTranslationY(getOutsideOffset());
                }
            }
            mView.setVisibility(View.VISIBLE);
        }
        if (animate) {
            mView.animate().alpha(1).translationY(0).start();
        } else {
            mView.setAlpha(1);
            mView.setTranslationY(0);
        }
    }
}
