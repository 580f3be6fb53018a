/*
 * Holder base whose subclasses bind one item of type T, given its position and adapter. The
 * single-argument constructor also gives the row the ripple background, while the two-argument one
 * leaves the background alone and ignores its flag.
 */
package com.lannevel.box.base.baseadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.R;

import app.core.ViewUtil;

/**
 * <pre>
 *     desc   : 数据显示框架
 * </pre>
 */

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
        new SparseArray<>();
        ViewUtil.setBackgroundRes(view, R.drawable.ripple_bg);
    }

    public BaseViewHolder(View view, int flag) {
        super(view);
        new SparseArray<>();
    }

    /**
     * 数据绑定
     */
    public abstract void bind(T obj, int position, RecyclerView.Adapter adapter);
}
