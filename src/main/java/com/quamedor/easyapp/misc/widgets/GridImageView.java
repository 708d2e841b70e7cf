package com.quamedor.easyapp.misc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image seen as a grid of 3 columns and 2 rows (the captcha picture). A tap on the image
 * reports its cell; getBitmap cuts a cell out of the bitmap shown.
 */
public class GridImageView extends ImageView {
    private static final int COLUMNS = 3;
    private static final int ROWS = 2;
    private OnGridClickListener mOnGridClickListener = null;

    public GridImageView(Context context) {
        super(context);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null when no bitmap is shown or the cell is outside the grid.
     */
    public Bitmap getBitmap(int column, int row) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = bitmap.getWidth() / COLUMNS;
        int height = bitmap.getHeight() / ROWS;

        return Bitmap.createBitmap(bitmap, column * width, row * height, width, height);
    }

    /**
     * Maps the touch point back through the image matrix onto the drawable, so the cell is right
     * whatever the scale type.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mOnGridClickListener != null) {
            float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapPoints(point);
            Rect bounds = drawable.getBounds();
            int column = (int) ((point[0] - bounds.left) * COLUMNS / bounds.width());
            int row = (int) ((point[1] - bounds.top) * ROWS / bounds.height());
            if (point[0] >= bounds.left && point[1] >= bounds.top && column < COLUMNS && row < ROWS) {
                mOnGridClickListener.onGridClick(column, row);
            }
        }

        return true;
    }

    public void setOnGridClickListener(OnGridClickListener onGridClickListener) {
        mOnGridClickListener = onGridClickListener;
    }

    public interface OnGridClickListener {
        void onGridClick(int column, int row);
    }
}
