/*
 * Generic RecyclerView adapter base that holds a context and an item list. Subclasses create and
 * bind holders, while this class reports the count, inflates row layouts without attaching them,
 * and reads items by position.
 */
package com.lannevel.box.base.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<T> items;

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public <T extends View> T findView(int id) {
            return (T) itemView.findViewById(id);
        }
    }

    public BaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return items != null ? items.size() : 0;
    }

    public View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public T getItem(int position) {
        // A null or empty list yields null; any other position goes straight to List.get, so an
        // out-of-range index throws IndexOutOfBoundsException.
        if (items == null || items.size() < 1) {
            return null;
        }
        return items.get(position);
    }
}
