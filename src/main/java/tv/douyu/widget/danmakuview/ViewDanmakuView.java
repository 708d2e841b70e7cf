/*
 * Lays out child views as scrolling danmakus in horizontal lanes of a FrameLayout. Each child's
 * tag holds its speed as a Float, and layoutView puts the child on the first lane in [startLine,
 * endLine) whose last view it will not catch up with, or removes it when none fits. Lane height is
 * the measured height split into maxLine lanes. The location picks the top third, the whole height
 * or the bottom third. Changing the location, size or lane count re-places every child.
 */
package tv.douyu.widget.danmakuview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

import tv.douyu.model.enumeration.DanmakuLocation;
import tv.douyu.model.enumeration.DanmakuSize;

public class ViewDanmakuView extends FrameLayout {
    /**
     * The end and the cancel of an animation both detach the view; its start does nothing.
     */
    private ViewPropertyAnimatorListener animatorListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            removeView(view);
        }

        @Override
        public void onAnimationCancel(View view) {
            removeView(view);
        }
    };
    private LinearInterpolator interpolator;
    private boolean enabled;
    private int lineHeight;
    /**
     * Lane index to the last view placed on that lane.
     */
    private WeakHashMap<Integer, View> lineViews;
    private DanmakuLocation location;
    private int startLine;
    private int endLine;
    private int maxLine;
    /**
     * In ms; a lane is rejected if the newer view would reach the older one within this time.
     */
    private long danmakuDuration = 8000;
    private int maxCount;
    private DanmakuSize size;
    private int viewHeight;
    private int viewWidth;

    public ViewDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled = false;
        interpolator = new LinearInterpolator();
        lineHeight = 0;
        lineViews = new WeakHashMap<>();
        location = DanmakuLocation.FullScreen;
        maxLine = 10;
        endLine = maxLine;
        startLine = 0;
        size = DanmakuSize.Normal;
        viewHeight = 0;
        viewWidth = 0;
        maxCount = 100;

        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWillNotCacheDrawing(true);
    }

    private void translateToLine(View view, int line) {
        ViewCompat.setTranslationY(view, (float) (lineHeight * line));
    }

    /**
     * A lane is free when it is empty, or when its last view's right edge is already inside the
     * width and either the new view is not faster or it needs more than danmakuDuration to close
     * the gap. Example: a 300 px gap and a speed difference of 0.05 px/ms give 6000 ms, so that
     * lane is passed over. Both views' tags must be Floats.
     */
    private void layoutView(View dannmakuView) {
        int line = -1;
        View cacheView;

        for (int i = startLine; i < endLine; i++) {
            cacheView = lineViews.get(i);
            if (cacheView == null) {
                line = i;
                break;
            } else if ((int) (cacheView.getX() + cacheView.getMeasuredWidth()) < viewWidth) {
                float speed = (float) dannmakuView.getTag() - (float) cacheView.getTag();
                if (speed <= 0 || (viewWidth - (cacheView.getX() + cacheView.getMeasuredWidth())) / speed > danmakuDuration) {
                    line = i;
                    break;
                }
            }
        }
        if (line == -1) {
            removeView(dannmakuView);
        } else {
            lineViews.put(line, dannmakuView);
            translateToLine(dannmakuView, line);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Integer division: a height of 600 with 10 lanes gives 60 px lanes.
        lineHeight = viewHeight / maxLine;
    }

    /**
     * Children are copied out first because layoutView may remove a child, which would shift the
     * indices during a direct loop.
     */
    private void relayout() {
        lineViews.clear();
        int childCount = getChildCount();
        View[] children = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            children[i] = getChildAt(i);
        }

        for (int i = 0; i < childCount; i++) {
            layoutView(children[i]);
        }
    }

    /**
     * With maxLine 10, Top uses lanes 0 to 2 and Bottom uses lanes 6 to 9. Setting the current
     * location again does nothing.
     */
    public void setDanmakuLocation(@NonNull DanmakuLocation location) {
        if (this.location != location) {
            this.location = location;
            switch (this.location) {
                case Top:
                    startLine = 0;
                    endLine = maxLine / 3;
                    break;
                case FullScreen:
                    startLine = 0;
                    endLine = maxLine;
                    break;
                case Bottom:
                    startLine = maxLine * 2 / 3;
                    endLine = maxLine;
                    break;
            }
            relayout();
        }
    }

    public void setDanmakuSize(@NonNull DanmakuSize size) {
        if (this.size != size) {
            this.size = size;
            relayout();
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Non-positive values are ignored, which keeps onMeasure from dividing by zero. Setting
     * location to null forces setDanmakuLocation to recompute the lane range for the new count.
     */
    public void setMaxLine(int maxLine) {
        if (maxLine > 0) {
            if (this.maxLine != maxLine) {
                this.maxLine = maxLine;
                DanmakuLocation current = location;
                this.location = null;
                setDanmakuLocation(current);
                relayout();
            }
        }
    }
}
