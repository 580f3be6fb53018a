/*
 * Binds search result rows, each showing the cover, formatted like and share counts, the author's
 * avatar and nickname, and the title of the SmallVideoEntity wrapped in a VideoAdEntity. The list
 * is held by reference, so changes made by its owner appear after a notify call. Row taps report
 * the bound position to a single listener.
 */
package com.lannevel.box.home.category.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.customview.CircleImageView;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.R;

import java.text.DecimalFormat;
import java.util.List;

import app.core.ImageLoader;
import app.core.Logger;

public class SearchFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list instance passed by the caller, stored without copying.
     */
    public List<VideoAdEntity> videos;
    public Context context;
    public OnItemClickListener itemClickListener;

    public SearchFoodAdapter(Context context, List<VideoAdEntity> videoAdEntities) {
        this.videos = videoAdEntities;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A bind failure is logged and leaves the row as it was, so the list keeps working.
        try {
            bindItem(holder, position);
        } catch (Exception e) {
            Logger.e("AttentionListAdapter", "handleRewardHolder error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false);
        return new VideoViewHolder(view);
    }


    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal and a w suffix: 12345
     * gives 1.2345, formatted as 1.2w. A count of 10000 or less stays as plain digits.
     */
    public final String formatCount(int cnt) {
        String total = cnt + "";
        if (cnt > 10000) {
            DecimalFormat myFormatter = new DecimalFormat("0.0");
            double ktotal = cnt / 10000.0;
            String output = myFormatter.format(ktotal);
            total = output + "w";
        }
        return total;
    }

    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        Logger.d("AttentionListAdapter", "handleRewardHolder position=" + position);

        if (videos != null && videos.size() > 0) {
            // Rows whose wrapper or inner entity is null are left unbound.
            if (videos.get(position) == null || videos.get(position).smallVideoEntity == null) {
                return;
            }

            final SmallVideoEntity item = videos.get(position).smallVideoEntity;
            VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
            ImageLoader.load(videoViewHolder.coverImage, item.getCover_img());
            videoViewHolder.likeCountText.setText(formatCount(item.getLike_count()));
            videoViewHolder.shareCountText.setText(formatCount(item.getShare_count()));
            // The listener receives the position captured at bind time.
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            // 设置用户头像，昵称
            if (!TextUtils.isEmpty(item.getHead())) {
                // The default avatar is the placeholder while loading and is also the image when
                // no avatar URL is given.
                ImageLoader.loadWithPlaceholder(videoViewHolder.headIcon, item.getHead(), R.drawable.avatar_default_icon);
            } else {
                videoViewHolder.headIcon.setImageResource(R.drawable.avatar_default_icon);
            }
            videoViewHolder.nickNameText.setText(item.getNick());
            videoViewHolder.descText.setText(item.getTitle());
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headIcon;
        public ImageView coverImage;
        public TextView likeCountText;
        public TextView shareCountText;
        public TextView nickNameText;
        public TextView descText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.video_cover);
            likeCountText = itemView.findViewById(R.id.tv_fans_count);
            shareCountText = itemView.findViewById(R.id.tv_share_count);
            headIcon = itemView.findViewById(R.id.iv_head_icon);
            nickNameText = itemView.findViewById(R.id.user_nick_name);
            descText = itemView.findViewById(R.id.tv_desc);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
