package com.quamedor.easyapp.swipe.recyclerview.itemdecorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of size pixels after every item but the last of a linear list, filled with color (a
 * divider). Orientation is the LinearLayoutManager's: 0 horizontal, 1 vertical. A color with no
 * alpha, such as 0, leaves the gap empty.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final Paint mPaint = new Paint();
    private final int mSize;

    public LinearItemDecoration(int orientation, int color, int size) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            if (mOrientation == 0) {
                outRect.set(0, 0, mSize, 0);
            } else {
                outRect.set(0, 0, 0, mSize);
            }
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                if (mOrientation == 0) {
                    float left = child.getRight() + child.getTranslationX();
                    canvas.drawRect(left, parent.getPaddingTop(), left + mSize,
                            parent.getHeight() - parent.getPaddingBottom(), mPaint);
                } else {
                    float top = child.getBottom() + child.getTranslationY();
                    canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                            top + mSize, mPaint);
                }
            }
        }
    }
}
