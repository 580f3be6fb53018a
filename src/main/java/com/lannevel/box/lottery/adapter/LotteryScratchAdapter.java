/*
 * Shows a row of coin images, one ImageView per URL in the list, using lottery_flash_coin_big as
 * the placeholder while each image loads.
 */
package com.lannevel.box.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.R;

import java.util.List;

import app.core.ImageLoader;

/**
 * 刮刮乐金币adapter
 */
public class LotteryScratchAdapter extends RecyclerView.Adapter<LotteryScratchAdapter.LotteryScratchViewHolder> {

    /**
     * Holds the caller's list by reference, and its size is the item count, so it must be non-null
     * and the adapter must be notified after the list changes.
     */
    public List<String> coinImages;
    public Context context;
    public LotteryScratchAdapter(Context context,List<String> coinImages) {
        this.coinImages = coinImages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return coinImages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryScratchViewHolder holder, int position) {
        String iconUrl = coinImages.get(position);
        // A null or empty URL is skipped and no load is issued for that position.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.loadWithPlaceholder(holder.iconView,iconUrl,R.drawable.lottery_flash_coin_big);
        }
    }

    @NonNull
    @Override
    public LotteryScratchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single item layout is used for every position, whatever the viewType.
        return new LotteryScratchViewHolder(LayoutInflater.from(context).inflate(R.layout.lottery_scratch_item,parent,false));
    }

    /**
     * 刮刮乐ViewHolder
     */
    public class LotteryScratchViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public LotteryScratchViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }
}
