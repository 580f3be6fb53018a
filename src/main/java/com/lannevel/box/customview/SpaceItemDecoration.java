/*
 * Gives each RecyclerView item bottom spacing and left spacing, except that items at positions
 * divisible by 3 get no left spacing.
 */
package com.lannevel.box.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;


    public SpaceItemDecoration(int spacing) {

        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;


        // Positions 0, 3 and 6 lose the left offset; position 4 (4%3=1) keeps it.
        if (parent.getChildLayoutPosition(view) % 3 == 0) {
            outRect.left = 0;
        }
    }
}
