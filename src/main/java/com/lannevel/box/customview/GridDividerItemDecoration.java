/*
 * Spaces RecyclerView items laid out by a GridLayoutManager or StaggeredGridLayoutManager. It
 * leaves equal gaps between columns and a bottom gap under each row except the last, and paints
 * divider strips in the paint's colour. getItemOffsets splits dividerSize across the items of a
 * row using getSpanCount and isLastRow. onDraw paints the strips below and to the right of every
 * visible child.
 */
package com.lannevel.box.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 设置宫格布局间隔的ItemDecoration
 * 使用: recyclerView.addItemDecoration(new GridDividerItemDecoration(size, color));
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    // 间隔大小
    public int dividerSize;
    // 绘制间隔的画笔
    public Paint dividerPaint;

    /**
     * 初始化间隔大小与绘制间隔的画笔，分割线颜色的设置在这里进行
     */
    public GridDividerItemDecoration(int size, @ColorInt int color) {
        this.dividerSize = size;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 获取第position及其总数
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // 获取列数并计算
        int spanCount = getSpanCount(parent);
        // An adapter must be set before this runs, because the total item count decides which row
        // is the last.
        int itemCount = parent.getAdapter().getItemCount();
        // 是否是最后一行
        boolean isLastRow = isLastRow(parent, position, spanCount, itemCount);

        // Each item gives up the same total width, and the column gaps stay equal. With
        // dividerSize 12 and 3 spans, right is 8 and left is 0, 4 or 8 for columns 0 to 2, so the
        // right insets are 8, 4 and 0. Each gap is then 8+4 or 4+8 = 12.
        int right = dividerSize * (spanCount - 1) / spanCount;
        int left = position % spanCount * (dividerSize - right);

        // The final argument is the bottom gap, which is left out for the last row.
        outRect.set(left, 0, right - left, isLastRow ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    /**
     * 进行间隔的绘制（下、右），同时处理了margin对分割线的影响
     */
    public final void drawDividers(Canvas canvas, RecyclerView parent) {

        // Only the children currently attached are drawn, not every adapter item.
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // margin
            final int bottom = child.getBottom() + params.bottomMargin;
            final int top = bottom + dividerSize;
            final int left = child.getLeft();
            final int right = child.getRight();
            if (dividerPaint != null) canvas.drawRect(left, bottom, right, top, dividerPaint);

            // The vertical strip is dividerSize wide, starts at the child's right margin, and runs
            // from the child's top to dividerSize below its bottom.
            final int left1 = child.getTop();
            final int top1 = child.getBottom() + dividerSize;
            final int bottom1 = child.getRight() + params.rightMargin;
            final int right1 = bottom1 + dividerSize;
            if (dividerPaint != null) canvas.drawRect(bottom1, left1, right1, top1, dividerPaint);

        }
    }

    /**
     * 获取列数
     */
    public final int getSpanCount(RecyclerView parent) {
        // Returns -1 when the layout manager is neither a grid nor a staggered grid.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 是否为最后一行
     */
    public final boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the row count up. With 7 items and 3 spans there are 3 rows, and position 6
            // gives 6/3+1 = 3, so it is on the last row.
            int rowCount = childCount % spanCount != 0 ? childCount / spanCount + 1 : childCount / spanCount;
            return rowCount == pos / spanCount + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Finds where the last row starts: with 7 items and 3 spans it becomes 6, so
                // only position 6 counts as last.
                childCount = (childCount - 1) / spanCount * spanCount;
                if (pos >= childCount) return true;
            } else if ((pos + 1) % spanCount == 0) { // 如果是最后一行则不需要绘制底部
                return true;
            }
        }
        return false;
    }


}
