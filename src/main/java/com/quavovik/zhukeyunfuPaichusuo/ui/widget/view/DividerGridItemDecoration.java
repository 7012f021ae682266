/*
 * Reserves a gap in getItemOffsets and paints it in onDraw, both using the same last-column and
 * last-row tests. Columns and rows are worked out from adapter position and span count, with each
 * item taking one span.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey lines between the cells of a grid: on the right of every cell but the last column and
 * below every cell but the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public DividerGridItemDecoration(Context context) {
        paint.setColor(0xFFE0E0E0);
        // The line width is one dp truncated to whole pixels, but never less than 1px. A density
        // of 2.75 gives 2px.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager that is not a grid is treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean lastColumn(int position, int spans) {
        // With 3 spans, positions 2, 5 and 8 are in the last column.
        return (position + 1) % spans == 0;
    }

    private boolean lastRow(int position, int spans, int count) {
        // The row count is rounded up. With 7 items in 3 spans there are 3 rows, so only position
        // 6 is in the last row.
        int rows = (count + spans - 1) / spans;
        return position / spans == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int count = state.getItemCount();
        // Views with no adapter position, such as items being removed, get no extra space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The right and bottom gaps are reserved here, and onDraw fills them with the grey lines.
        outRect.set(0, 0, lastColumn(position, spans) ? 0 : size, lastRow(position, spans, count) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!lastColumn(position, spans)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
            if (!lastRow(position, spans, count)) {
                // The bottom line reaches size past the cell's right edge to fill the corner where
                // it meets the vertical line.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            }
        }
    }
}
