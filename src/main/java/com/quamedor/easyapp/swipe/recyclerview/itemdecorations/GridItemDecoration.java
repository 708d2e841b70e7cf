package com.quamedor.easyapp.swipe.recyclerview.itemdecorations;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around and between the cells of a grid: every cell gets the same gap on all four
 * sides, the outer edges included. The column count must equal the span count of the grid's
 * layout manager. Cells that span several columns (a header across the grid) are placed by their
 * span index and size.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    /**
     * Gap in pixels; -1 means 8dp of the list's display.
     */
    private final int mSpacing;

    public GridItemDecoration(int spanCount) {
        this(spanCount, -1);
    }

    public GridItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = mSpacing >= 0 ? mSpacing : (int) (parent.getResources().getDisplayMetrics().density * 8);
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        int size = 1;
        boolean firstRow = position < mSpanCount;

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex();
            size = params.getSpanSize();
            firstRow = ((GridLayoutManager) manager).getSpanSizeLookup().getSpanGroupIndex(position, mSpanCount) == 0;
        }
        // Each column gives up spacing / spanCount on its sides so that all cells keep the same
        // width, e.g. 3 columns and 12px give left/right 12/4, 8/8 and 4/12.
        outRect.left = spacing - column * spacing / mSpanCount;
        outRect.right = (column + size) * spacing / mSpanCount;
        outRect.top = firstRow ? spacing : 0;
        outRect.bottom = spacing;
    }
}
