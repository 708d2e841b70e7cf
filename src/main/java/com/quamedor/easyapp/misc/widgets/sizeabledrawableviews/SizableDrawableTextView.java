package com.quamedor.easyapp.misc.widgets.sizeabledrawableviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quamedor.easyapp.swipe.R;

/**
 * A TextView whose compound drawables are drawn at the size of the attributes drawableWidth and
 * drawableHeight; a size of 0 keeps the drawable's own. Drawables from the layout are sized too.
 */
public class SizableDrawableTextView extends TextView {
    private int mDrawableHeight = 0;
    private int mDrawableWidth = 0;

    public SizableDrawableTextView(Context context) {
        super(context);
    }

    public SizableDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SizableDrawableTextView);
        mDrawableWidth = array.getDimensionPixelSize(R.styleable.SizableDrawableTextView_drawableWidth, 0);
        mDrawableHeight = array.getDimensionPixelSize(R.styleable.SizableDrawableTextView_drawableHeight, 0);
        array.recycle();
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(size(drawables[0]), size(drawables[1]), size(drawables[2]), size(drawables[3]));
    }

    public void setDrawableTop(Drawable drawable) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], size(drawable), drawables[2], drawables[3]);
    }

    private Drawable size(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth(),
                    mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight());
        }

        return drawable;
    }
}
