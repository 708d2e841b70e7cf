package com.quamedor.easyapp.misc.widgets.animators;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.quamedor.easyapp.misc.widgets.ViewInfo;

/**
 * Moves one view from a start to an end position in its parent (View.getX/getY) and sets its
 * visibility at the start and at the end. Values stay recorded between runs until clear(); an
 * unset start means the view's current position, an unset end means no movement on that axis.
 * A View or ViewInfo argument stands for that view's position.
 */
public class ViewAnimator {
    private long mDuration = 300;
    private final View mView;
    private int mVisibilityEnd;
    private int mVisibilityStart;
    private Float mXEnd;
    private Float mXStart;
    private Float mYEnd;
    private Float mYStart;

    private ViewAnimator(View view) {
        mView = view;
        clear();
    }

    public static ViewAnimator animate(@NonNull View view) {
        return new ViewAnimator(view);
    }

    /**
     * Forgets the recorded positions and visibilities; the duration stays.
     */
    public ViewAnimator clear() {
        mXStart = mXEnd = mYStart = mYEnd = null;
        mVisibilityStart = mVisibilityEnd = -1;
        return this;
    }

    public ViewAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void start() {
        start(true);
    }

    /**
     * Without animation the view jumps to the end state at once. A running animation of the view
     * is cancelled first, so its end visibility is not applied.
     */
    public void start(boolean animate) {
        mView.animate().cancel();
        if (mXStart != null) {
            mView.setX(mXStart);
        }
        if (mYStart != null) {
            mView.setY(mYStart);
        }
        if (mVisibilityStart != -1) {
            mView.setVisibility(mVisibilityStart);
        }
        if (animate) {
            ViewPropertyAnimator animator = mView.animate().setDuration(mDuration);
            if (mXEnd != null) {
                animator.x(mXEnd);
            }
            if (mYEnd != null) {
                animator.y(mYEnd);
            }
            final int visibilityEnd = mVisibilityEnd;
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (visibilityEnd != -1) {
                        mView.setVisibility(visibilityEnd);
                    }
                }
            }).start();
        } else {
            if (mXEnd != null) {
                mView.setX(mXEnd);
            }
            if (mYEnd != null) {
                mView.setY(mYEnd);
            }
            if (mVisibilityEnd != -1) {
                mView.setVisibility(mVisibilityEnd);
            }
        }
    }

    public ViewAnimator visibilityEnd(int visibility) {
        mVisibilityEnd = visibility;
        return this;
    }

    public ViewAnimator visibilityStart(int visibility) {
        mVisibilityStart = visibility;
        return this;
    }

    public ViewAnimator xEnd(float x) {
        mXEnd = x;
        return this;
    }

    public ViewAnimator xEnd(@NonNull View view) {
        return xEnd(view.getX());
    }

    public ViewAnimator xEnd(@NonNull ViewInfo info) {
        return xEnd(info.x);
    }

    public ViewAnimator xStart(float x) {
        mXStart = x;
        return this;
    }

    public ViewAnimator xStart(@NonNull View view) {
        return xStart(view.getX());
    }

    public ViewAnimator xStart(@NonNull ViewInfo info) {
        return xStart(info.x);
    }

    /**
     * Moves from the current y to this one.
     */
    public ViewAnimator y(float y) {
        mYStart = null;
        return yEnd(y);
    }

    public ViewAnimator yEnd(float y) {
        mYEnd = y;
        return this;
    }

    public ViewAnimator yStart(float y) {
        mYStart = y;
        return this;
    }
}
