/*
 * Gives every grid cell offsets from its adapter position alone. The column (or row) comes from
 * position % spanCount, so every item is taken to fill exactly one span. Across the spans the gap
 * is split by integer division, so each cell loses the same total. Along the lines, only the first
 * line (with edges) or every line after the first (without) gets a leading gap.
 */
package com.mgc.leto.game.base.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of {@code spacing} between the cells of a grid of {@code spanCount} spans, and at its
 * outer edges too when {@code includeEdge}.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Must be above zero, since it divides the position and the spacing.
     */
    private final int spanCount;
    /**
     * Compared against RecyclerView.VERTICAL; any other value lays out as horizontal.
     */
    private final int orientation;
    private final int spacing;
    private final boolean includeEdge;

    /**
     * @param orientation {@link RecyclerView#VERTICAL} (1): spans are columns;
     *                    {@link RecyclerView#HORIZONTAL} (0): spans are rows
     */
    public GridSpacingItemDecoration(int spanCount, int orientation, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 0, 3, 6 fall in span 0, and 1, 4, 7 in span 1.
        int span = position % spanCount;
        // across the spans: each cell gives up its share, so that all cells keep the same size
        int spanStart;
        int spanEnd;
        // along the lines of cells
        int lineStart = 0;
        int lineEnd = 0;
        if (includeEdge) {
            // With spanCount 3 and spacing 30: span 0 gets start 30 and end 10, span 1 gets 20 and
            // 20, span 2 gets 10 and 30, so every gap is 30, each cell gives up 40 and both outer
            // edges are 30.
            spanStart = spacing - span * spacing / spanCount;
            spanEnd = (span + 1) * spacing / spanCount;
            // Only the first line gets the leading outer gap; every line gets a trailing gap,
            // which also makes the outer gap after the last line.
            if (position < spanCount) {
                lineStart = spacing;
            }
            lineEnd = spacing;
        } else {
            // Same example without edges: span 0 gets 0 and 20, span 1 gets 10 and 10, span 2 gets
            // 20 and 0, so inner gaps stay 30, each cell gives up 20 and the outer edges stay 0.
            spanStart = span * spacing / spanCount;
            spanEnd = spacing - (span + 1) * spacing / spanCount;
            // Every line but the first is pushed away from the line before it, so no gap appears
            // before the first line or after the last.
            if (position >= spanCount) {
                lineStart = spacing;
            }
        }
        // Vertical grids put spans across as left and right and lines as top and bottom;
        // horizontal grids swap the two axes.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(spanStart, lineStart, spanEnd, lineEnd);
        } else {
            outRect.set(lineStart, spanStart, lineEnd, spanEnd);
        }
    }
}
