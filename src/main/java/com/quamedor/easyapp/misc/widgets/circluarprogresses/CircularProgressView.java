package com.quamedor.easyapp.misc.widgets.circluarprogresses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quamedor.easyapp.misc.utils.ResourceUtil;

/**
 * A ring filled clockwise from the top by the progress (0 to 1), in the theme's accent colour
 * over a faint track. Between start and stop a quarter arc spins instead.
 */
public class CircularProgressView extends View {
    private float mAngle = 0;
    private final RectF mOval = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress = 0;
    private final int mProgressColor;
    private boolean mSpinning = false;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressColor = ResourceUtil.obtainThemeColor(context)[2];
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
                getHeight() - getPaddingBottom() - half);
        mPaint.setColor(0x33ffffff);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(mProgressColor);
        if (mSpinning) {
            canvas.drawArc(mOval, mAngle, 90, false, mPaint);
            // 6 degrees a frame, a turn a second at 60 frames.
            mAngle = (mAngle + 6) % 360;
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
        }
    }

    /**
     * Values outside 0 to 1 are clamped.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void start() {
        mSpinning = true;
        invalidate();
    }

    public void stop() {
        mSpinning = false;
        invalidate();
    }
}
