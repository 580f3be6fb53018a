package com.lannevel.box.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.Logger;

/**
 * LinearLayoutManager for the lists whose data is changed under them (video feeds, paged lists):
 * a layout pass that meets the RecyclerView "inconsistency detected" error is logged, not thrown.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("CustomLinearLayoutManager", "onLayoutChildren error:" + e.getMessage());
        }
    }
}
