/*
 * Adapter for a two-column staggered grid of short videos, in which every third item starting at
 * index 1 uses a larger layout. The fragment owns the list and triggers refreshes.
 * onBindViewHolder fills cover, avatar, like count and title from each item's SmallVideoEntity and
 * wires the whole item to the listener set through setItemClickListener. Bottom margins are set
 * per item so the last card gets extra space below it.
 */
package com.lannevel.box.home.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melneza.baseutils.glideprofile.RoundCornersTransformation;
import com.lannevel.box.customview.CircleImageView;
import com.lannevel.box.customview.ProportionImageView;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.R;

import java.util.List;

import app.core.DensityUtils3;
import app.core.ImageLoader;
import app.core.Logger;

public class VideoContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the owning fragment, which clears and refills it; the adapter only reads it.
     */
    private List<VideoAdEntity> videos;

    public VideoContentAdapter(Context context, List<VideoAdEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1, 4, 7 and so on get type 1, the big layout; all others get type 0.
        if (position % 3 == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Exceptions while binding are logged and swallowed. The click listener captures the position
     * at bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (videos == null || videos.size() == 0) {
                return;
            }

            bindVideoHolder(holder, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder, position);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("VideoGridAdapter", "VideoGridAdapter error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            // Both view types use the same holder class, so both layouts are read through the same
            // view ids.
            view = inflater.inflate(R.layout.video_category_item_big, parent, false);
            viewHolder = new VideoListItemHolder(view);
        } else {
            view = inflater.inflate(R.layout.video_category_item, parent, false);
            viewHolder = new VideoListItemHolder(view);
        }

        return viewHolder;
    }

    private void bindVideoHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.d("VideoGridAdapter", "handleVideoHolder position:" + position);
        VideoListItemHolder videoHolder = (VideoListItemHolder) holder;
        // Items with no entry or no SmallVideoEntity are skipped entirely, margins included.
        if (videos == null || videos.get(position) == null) {
            return;
        }

        SmallVideoEntity smallVideoEntity = videos.get(position).smallVideoEntity;
        if (smallVideoEntity == null) {
            return;
        }

        // Cover, avatar and texts are set only when the entity has at least one video URL;
        // otherwise these views are left as they are.
        if (smallVideoEntity.getVideo_url() != null && smallVideoEntity.getVideo_url().size() > 0) {
            ImageLoader.loadWithTransform(videoHolder.coverImage, smallVideoEntity.getCover_img(), R.drawable.shape_video_list_item_bg,
                context.getResources().getDimensionPixelOffset(R.dimen.video_item_radius), RoundCornersTransformation.CornerType.TOP, null);
            ImageLoader.loadWithPlaceholder(videoHolder.headIcon, smallVideoEntity.getHead(), R.drawable.avatar_default_icon);

            int favorCount = smallVideoEntity.getLike_count();
            StringBuilder stringBuilder = new StringBuilder();
            // Counts from 10000 up are shown in units of ten thousand with one truncated decimal
            // and a "W" suffix. For example, 25300 gives 2 and 5300/1000 = 5, which is "2.5W",
            // while 9999 stays "9999".
            if (favorCount < 10000) {
                stringBuilder.append(favorCount);
            } else {
                stringBuilder.append(favorCount / 10000).append(".").append((favorCount % 10000) / 1000).append("W");
            }

            videoHolder.likeCountText.setText(stringBuilder.toString());
            videoHolder.descText.setText(smallVideoEntity.getTitle());
        }

        // With more than 3 items, the last one gets a 10 dp bottom margin and every other item
        // gets 0. Left, top and right are 4, 8 and 4 dp in both cases. The cast requires a
        // StaggeredGridLayoutManager.
        if (getItemCount() > 3 && position == getItemCount() - 1) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(DensityUtils3.dpToPx(context, 4.0F), DensityUtils3.dpToPx(context, 8.0F), DensityUtils3.dpToPx(context, 4.0F),
                DensityUtils3.dpToPx(context, 10.0F));
            holder.itemView.setLayoutParams(params);
        } else {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(DensityUtils3.dpToPx(context, 4.0F), DensityUtils3.dpToPx(context, 8.0F), DensityUtils3.dpToPx(context, 4.0F), DensityUtils3.dpToPx(context, 0.0F));
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds the views, looked up once per inflated item.
     */
    public final class VideoListItemHolder extends RecyclerView.ViewHolder{
        public ProportionImageView coverImage;
        public CircleImageView headIcon;
        public TextView descText;
        public TextView likeCountText;

        public VideoListItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            headIcon = itemView.findViewById(R.id.iv_head_icon);
            likeCountText = itemView.findViewById(R.id.user_like_count);
            descText = itemView.findViewById(R.id.tv_desc);

            LinearLayout finishLayout = itemView.findViewById(R.id.icon_finish_layout);
        }
    }

    /**
     * Optional; while it is null, taps on items do nothing.
     */
    private OnItemClickListener itemClickListener;
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder h, int position);
    }
}
