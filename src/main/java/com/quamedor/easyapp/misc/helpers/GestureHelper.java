package com.quamedor.easyapp.misc.helpers;

import android.view.MotionEvent;

/**
 * Turns the touch events of one view into down, drag, pinch, tap and up calls. A drag starts once
 * the finger leaves the touch slop and reports the movement since the previous event (dy > 0 is
 * downwards). A pinch starts once the span of two fingers changed by more than the touch slop and
 * reports the span relative to the one when the second finger went down. A gesture that did
 * neither is a tap, counted with the fingers it had. Second fingers are ignored unless
 * setPointerEnabled(true) was called; after a pinch the remaining finger drags nothing.
 */
public class GestureHelper {
    private float mDownSpan;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private OnGestureListener mListener;
    private boolean mPinched;
    private boolean mPinching;
    private int mPointerCount;
    private boolean mPointerEnabled = false;
    private boolean mScaled;
    private boolean mTap;

    public GestureHelper(OnGestureListener listener) {
        mListener = listener;
    }

    /**
     * Feeds one event; returns what the listener returned for it, or true when it was not called.
     */
    public boolean onTouch(MotionEvent event) {
        boolean result = true;
        long duration = event.getEventTime() - event.getDownTime();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mTap = true;
                mPinched = mPinching = mScaled = false;
                mPointerCount = 1;
                result = mListener.onDown(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mPointerEnabled && event.getPointerCount() == 2) {
                    mPinched = mPinching = true;
                    mPointerCount = 2;
                    mDownSpan = getSpan(event);
                    result = mListener.onPointerDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinching) {
                    if (!mScaled && Math.abs(getSpan(event) - mDownSpan) > MetricHelper.TouchSlop) {
                        mScaled = true;
                        mTap = false;
                    }
                    if (mScaled && mDownSpan > 0) {
                        result = mListener.onScale(getSpan(event) / mDownSpan, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2, duration);
                    }
                } else if (!mPinched) {
                    if (mTap && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > MetricHelper.TouchSlop) {
                        mTap = false;
                    }
                    if (!mTap) {
                        result = mListener.onScroll(event.getX() - mLastX, event.getY() - mLastY, duration);
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mPinching) {
                    mPinching = false;
                    result = mListener.onPointerUp();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTap) {
                    mListener.onTap(event.getX(), event.getY(), mPointerCount);
                }
                result = mListener.onUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                result = mListener.onUp();
                break;
        }

        return result;
    }

    public void setPointerEnabled(boolean pointerEnabled) {
        mPointerEnabled = pointerEnabled;
    }

    private static float getSpan(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public interface OnGestureListener {
        boolean onDown(float x, float y);

        boolean onPointerDown();

        boolean onPointerUp();

        boolean onScale(float scale, float x, float y, long duration);

        boolean onScroll(float dx, float dy, long duration);

        void onTap(float x, float y, int count);

        boolean onUp();
    }
}
