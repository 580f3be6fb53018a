/*
 * Reserves and paints the gaps of a grid-style RecyclerView. getItemOffsets sizes each item's
 * insets from the span count and the first-row and last-row helpers. onDraw fills a strip below
 * and to the right of each attached child with the divider paint. The span count is read from a
 * GridLayoutManager or a StaggeredGridLayoutManager.
 */
package com.lannevel.box.home.video.videolist;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class VideoGridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap thickness in pixels, used both for the reserved offsets and for the painted strips.
     */
    public int dividerSize;
    public Paint dividerPaint;

    public VideoGridDividerItemDecoration(int dividerSize, @ColorInt int dividerColor) {
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount3(parent);
        // The item count comes from the adapter, so an adapter must be attached whenever offsets
        // are computed.
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastRaw = isLastRow(parent, position, spanCount, childCount);
        boolean isFirstRaw = isFirstRow(parent, position, spanCount, childCount);

        // share the gaps between columns so every cell keeps the same width
        int averageDivider = (spanCount - 1) * dividerSize / spanCount;
        // With spanCount 3 and dividerSize 12, averageDivider is 8. The lefts for columns 0 to 2
        // are 0, 4 and 8, and the rights are 8, 4 and 0. Each cell therefore gives up 8 pixels in
        // all, and both inner gaps come out as 12.
        int left = position % spanCount * (dividerSize - averageDivider);
        int right = averageDivider - left;
        // The first row gets a double gap above it and the last row none below; every other row
        // gets dividerSize below.
        int top = isFirstRaw ? dividerSize * 2 : 0;
        int bottom = isLastRaw ? 0 : dividerSize;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    public final void drawDividers(Canvas c, RecyclerView parent) {
        int itemCount = parent.getChildCount();
        // Only children currently attached to the RecyclerView are painted.
        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft();
            int right = child.getRight();
            // The horizontal strip starts below the child's bottom margin and spans the child's
            // width.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
            top = child.getTop();
            // The vertical strip runs dividerSize past the child's bottom, so with zero margins it
            // also fills the corner where the two strips meet.
            bottom = child.getBottom() + dividerSize;
            left = child.getRight() + layoutParams.rightMargin;
            right = left + dividerSize;
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Returns -1 for any layout manager other than a grid or a staggered grid.
     */
    public final int getSpanCount3(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public final boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // For a GridLayoutManager the first row is positions 0 to spanCount - 1.
            int currentRaw = pos / spanCount + 1;
            return currentRaw == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // For a vertical staggered grid this holds only from childCount - childCount %
                // spanCount on. With 10 items and 3 spans that is position 9 alone; with 9 items
                // no position qualifies.
                if (pos >= childCount - childCount % spanCount)
                    return true;
            } else {
                // For a horizontal staggered grid, true where pos + 1 is a multiple of spanCount,
                // e.g. positions 2, 5 and 8 for 3 spans; isLastRow uses the same test.
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }

    public final boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The row total is childCount divided by spanCount, rounded up: 7 items in 3 spans
            // give 3 rows, so only position 6 is in the last row.
            int rowSum = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            int currentRaw = pos / spanCount + 1;
            return rowSum == currentRaw;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // (childCount - 1) / spanCount * spanCount is the first index of the final group:
                // for 7 items in 3 spans it is 6.
                if (pos >= (childCount - 1) / spanCount * spanCount)
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0) // 判断是否为最后一行的方法
                    return true;
            }
        }
        return false;
    }
}
