/*
 * Shows reward videos as rows with a cover image and a like count, backed by the list passed to
 * the constructor. onCreateViewHolder inflates item_reward_video into a RewardViewHolder.
 * onBindViewHolder fills it through bindRewardHolder, which shortens the count with formatLikes. A
 * tap anywhere on a row sends its position to the listener set with setItemClickListener.
 */
package com.lannevel.box.home.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.customview.ProportionImageView;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.video.msss.R;

import java.text.DecimalFormat;
import java.util.List;

import app.core.ImageLoader;
import app.core.Logger;

/**
 * 奖励视频列表 适配器
 */
public class RewardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every count and bind, so a null list shows no rows; changes appear only after the
     * caller notifies the adapter.
     */
    public List<SmallVideoEntity> videos;
    public RewardClickListener clickListener;

    public Context context;

    public RewardListAdapter(Context context, List<SmallVideoEntity> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A bind failure, such as a position past the list, is only logged, and the row keeps what
        // it showed before.
        try {
            bindRewardHolder(holder, position);
        } catch (Exception e) {
            Logger.error("AttentionListAdapter", "handleRewardHolder error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View feedView = LayoutInflater.from(context).inflate(R.layout.item_reward_video, parent, false);
        return new RewardViewHolder(feedView);
    }

    /**
     * 数量格式化
     * 超过1000时以万(w)为单位
     */
    public final String formatLikes(int num) {
        String format = "" + num;
        // Above 1000 the count is shown in units of 10000 with one decimal, e.g. 25000 becomes
        // "2.5w".
        if (num > 1000) {
            format = (new DecimalFormat("0.0").format(num / 10000.00)) + "w";
        }
        return format;
    }

    /**
     * 绑定奖励视频 Holder
     */
    public final void bindRewardHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.info("AttentionListAdapter", "handleRewardHolder position=" + position);
        // The cast holds because onCreateViewHolder creates only RewardViewHolder.
        RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;

        ImageLoader.load(rewardViewHolder.coverImage, videos.get(position).getCover_img());
        // The like count is shown in the view held as fansCountView.
        rewardViewHolder.fansCountView.setText(formatLikes(videos.get(position).getLike_count()));

        // The whole row is clickable. The listener captures the position at bind time and ignores
        // taps while no listener is set.
        rewardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    public void setItemClickListener(RewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 奖励视频ViewHolder
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {

        //视频封面
        public ProportionImageView coverImage;
        //点赞数量
        public TextView fansCountView;

        /**
         * Both IDs must exist in item_reward_video; a missing one leaves its field null and
         * binding fails into the catch.
         */
        public RewardViewHolder(View convertView) {
            super(convertView);
            coverImage = convertView.findViewById(R.id.video_cover);
            fansCountView = convertView.findViewById(R.id.tv_fans_count);
        }
    }

    public interface RewardClickListener {
        void onItemClick(int position);
    }
}
