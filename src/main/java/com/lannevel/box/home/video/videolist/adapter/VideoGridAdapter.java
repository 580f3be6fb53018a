/*
 * Feeds a RecyclerView from a list of VideoAdEntity rows, showing each row either as a short-video
 * card or as a slot that holds an ad's view. The row's type field drives every step:
 * getItemViewType returns it, and onCreateViewHolder uses it to pick the ad layout with
 * VideoListAdHolder or the video card layout with VideoListItemHolder. onBindViewHolder then
 * routes the row to handleAdHolder or handleVideoHolder by the same value. The constructor stores
 * the caller's list reference, so later changes to that list are what the adapter shows. Clicks on
 * video rows go to the optional OnItemClickListener set through setItemClickListener.
 */
package com.lannevel.box.home.video.videolist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.customview.CircleImageView;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.video.msss.R;

import java.util.List;

import app.core.Logger;
import app.core.ImageLoader;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Shared with the caller; null is allowed and counts as an empty list in getItemCount and
     * getItemViewType.
     */
    public List<VideoAdEntity> videoList;
    public OnItemClickListener itemClickListener;

    public VideoGridAdapter(Context context, List<VideoAdEntity> dataList) {
        this.context = context;
        this.videoList = dataList;
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {

        Log.d("VideoGridAdapter", "getItemViewType--" + position);

        // The entity's type is the view type, so ad rows get a VideoListAdHolder only when this
        // value equals the ad constant checked in onCreateViewHolder; a null list yields type 0.
        return videoList == null ? 0 : videoList.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as an index or cast error, is logged and swallowed, so
        // the holder keeps whatever it showed before.
        try {
            if (videoList == null || videoList.size() == 0) {
                return;
            }

            // The type is read from the entity again, so the entity's type and the holder created
            // for it must agree, or the cast in the handler fails.
            int itemViewType = videoList.get(position).type;

            if (itemViewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                // 关联广告数据
                handleAdHolder(holder, position);

            } else {

                handleVideoHolder(holder, position);

                // A new listener is attached on every bind and reports the position captured at
                // bind time; ad rows get no listener here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, holder, position);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Logger.e("VideoGridAdapter", "VideoGridAdapter error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View videoItemView = LayoutInflater.from(context).inflate(
                R.layout.small_video_list_item_layout, parent, false);

        // 广告、视频item的类型
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            View adItemView = LayoutInflater.from(context).inflate(
                    R.layout.small_video_list_ad_item_layout, parent, false);
            // Ad rows get their own layout and holder, whose container bindAdView fills later.
            return new VideoListAdHolder(adItemView);
        }
        return new VideoListItemHolder(videoItemView);
    }

    public List<VideoAdEntity> getVideoList() {
        return videoList;
    }

    public final void handleAdHolder(RecyclerView.ViewHolder vh, int position) {
        Logger.d("VideoGridAdapter", "handleAdHolder position:" + position);
        VideoListAdHolder adHolder = (VideoListAdHolder) vh;

        // A row without an ad object binds nothing.
        UnionDrawVideoAd data = videoList.get(position).ads;

        if (data == null) {
            return;
        }

        // 绑定广告视图
        bindAdView(adHolder, data);
    }

    public final void bindAdView(VideoListAdHolder adHolder, UnionDrawVideoAd data) {
        adHolder.adContainer.setVisibility(View.VISIBLE);
        // Clears any ad view left from an earlier binding of this recycled holder before the
        // current one is added.
        adHolder.adContainer.removeAllViews();
        View adView = data.getDrawView();
        // An Android view can have only one parent, and addView throws if the ad view is still
        // attached elsewhere, for example to a holder that showed this row earlier; detaching it
        // first lets the same ad view move between holders.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adHolder.adContainer.addView(adView);
    }

    /**
     * 处理item普通视频
     */
    public final void handleVideoHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Logger.d("VideoGridAdapter", "handleVideoHolder position:" + position);

        VideoListItemHolder holder = (VideoListItemHolder) viewHolder;

        int itemViewType = videoList.get(position).type;

        // Only short-video rows with an entity and at least one video URL fill the card; other
        // rows leave the views as the recycled holder had them.
        if (itemViewType == VideoAdEntity.SHORT_VIDEO_TYPE) {

            SmallVideoEntity data = videoList.get(position).smallVideoEntity;
            if (data == null) {
                return;
            }
            if (data.getVideo_url() != null && data.getVideo_url().size() > 0) {
                // The cover is cropped with rounded corners of the video_item_radius dimension and
                // uses the card background drawable as its placeholder; the avatar falls back to a
                // default icon.
                ImageLoader.loadCropRounded(holder.cover, data.getCover_img(),
                        context.getResources().getDimensionPixelOffset(R.dimen.video_item_radius),
                        R.drawable.shape_video_list_item_bg);

                ImageLoader.loadWithPlaceholder(holder.headIcon, data.getHead(), R.drawable.avatar_default_icon);

                holder.nickName.setText(data.getNick());
                holder.desc.setText(data.getTitle());
            }
        }
    }

    /**
     * 普通视频item
     */
    public final class VideoListItemHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder from the video card layout, so binds reuse them.
         */
        public ImageView cover;
        public CircleImageView headIcon;
        public TextView nickName;
        public TextView desc;

        public VideoListItemHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            headIcon = (CircleImageView) itemView.findViewById(R.id.iv_head_icon);
            nickName = (TextView) itemView.findViewById(R.id.user_nick_name);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            LinearLayout iconFinishLayout = (LinearLayout) itemView.findViewById(R.id.icon_finish_layout);

        }
    }

    /**
     * 广告视频item
     */
    public final class VideoListAdHolder extends RecyclerView.ViewHolder {
        /**
         * The only view kept from the ad layout; bindAdView places the ad's own view inside it.
         */
        public RelativeLayout adContainer;

        public VideoListAdHolder(View itemView) {
            super(itemView);

            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            CircleImageView headIcon = itemView.findViewById(R.id.iv_head_icon);
            TextView userNickName = itemView.findViewById(R.id.user_nick_name);

            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            TextView btnVideoAdAction = itemView.findViewById(R.id.btn_video_ad_action);

            RelativeLayout layoutContainerAd = itemView.findViewById(R.id.layout_container_ad);
            adContainer = itemView.findViewById(R.id.layout_list_ad);
        }
    }


    /**
     * Receives the clicked item view, its holder and the position bound at that time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view,  RecyclerView.ViewHolder holder, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
