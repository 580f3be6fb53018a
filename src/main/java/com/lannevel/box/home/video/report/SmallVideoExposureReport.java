/*
 * Measures how long each feed item stays on screen and reports it once, when it leaves. As a
 * RecyclerView child-attach listener, it stamps explosureTime on the item's VideoAdEntity when
 * that item's view attaches. On detach, reportDetachedView works out the watched time from the
 * player and calls reportExposure, which computes the elapsed exposure and ad times and passes
 * them to SmallVideoEventReport.reportLeaveVideo. No callbacks arrive until addAttachListener has
 * registered this object, and reportLastAttachedView runs the same detach report for the most
 * recently attached view.
 */
package com.lannevel.box.home.video.report;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.video.adapter.ListVideoAdapter;
import com.lannevel.box.home.video.bean.VideoAdEntity;

import app.core.Logger;
import app.core.SmallVideoEventReport;

public class SmallVideoExposureReport implements RecyclerView.OnChildAttachStateChangeListener {

    public RecyclerView recyclerView;
    public View lastAttachedView;
    public ListVideoAdapter adapter;

    public SmallVideoExposureReport(@NonNull RecyclerView recyclerView, ListVideoAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        lastAttachedView = view;
        Logger.log("bobge", "onChildViewAttachedToWindow");
        RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(view);
        if (viewHolder != null) {
            int position = viewHolder.getAdapterPosition();
            // Rejects NO_POSITION (-1), which is returned for a holder not yet bound, and any
            // position at or past the adapter's item count.
            if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
                return;
            }
            VideoAdEntity entity = adapter.getItem(position);
            if (entity != null) {
                // Each attach overwrites the stamp, so an item that scrolls back into view
                // restarts its exposure clock.
                entity.explosureTime = System.currentTimeMillis();
                Logger.log("bobge", "曝光统计开始->");
            }


        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Logger.log("bobge", "onChildViewDetachedFromWindow");
        reportDetachedView(view);


    }

    public void reportLastAttachedView() {
        if (recyclerView != null) {
            // Only recyclerView is checked here; a null lastAttachedView is caught by the early
            // return in reportDetachedView.
            reportDetachedView(lastAttachedView);
        }
    }

    /**
     * 上报曝光
     *
     * @param viewtime 播放时长
     */
    public void reportExposure(int position, long viewtime) {
        if (adapter == null || adapter.getVideoList() == null || position < 0 || position >= adapter.getVideoList().size()) {
            return;
        }
        Object object = adapter.getVideoList().get(position);
        if (!(object instanceof VideoAdEntity)) {
            return;
        }
        VideoAdEntity videoAdEntity = ((VideoAdEntity) object);
        // A stamp of zero means the item was never stamped; for example, a stamp taken 3,000 ms
        // ago gives time = 3000, while an unstamped item gives 0 rather than the whole epoch time.
        long time = videoAdEntity.explosureTime != 0l ? System.currentTimeMillis() - videoAdEntity.explosureTime : 0l;
        long adDuration = videoAdEntity.adStartPlayTime != 0l ? System.currentTimeMillis() - videoAdEntity.adStartPlayTime : 0l;
        // Views shorter than 500 ms are dropped, e.g. viewtime 300 sends nothing. Zero is let
        // through because ad holders always pass 0, and a video at position 0 with no loops also
        // yields 0.
        if (viewtime >= 500 || viewtime == 0) {
            // isExplosured is set after the report and never cleared in this class, so each entity
            // is reported at most once.
            if (!videoAdEntity.isExplosured) {
                Logger.log("bobge", "曝光统计结束-> @播放时长 = " + viewtime + "&曝光时长 = " + time + " 广告时长:" + adDuration);
                SmallVideoEventReport.reportLeaveVideo(videoAdEntity, time, viewtime, adDuration);
                //上报之后复位
                videoAdEntity.explosureTime = 0l;
                videoAdEntity.adStartPlayTime = 0l;
                videoAdEntity.isExplosured = true;
            }

        }

    }

    /**
     * 上报离开的view，播放时长由播放次数和当前播放位置算出
     */
    public void reportDetachedView(View detachedView) {
        if (detachedView == null) {
            return;
        }
        RecyclerView.ViewHolder viewholder = this.recyclerView.getChildViewHolder(detachedView);
        if (viewholder != null) {
            if (viewholder instanceof ListVideoAdapter.VideoItemHolder) {
                ListVideoAdapter.VideoItemHolder holder = (ListVideoAdapter.VideoItemHolder) viewholder;
                // Without a media interface the player is not queried for duration or position,
                // and nothing is reported.
                if (holder.videoPlayer.mediaInterface == null) {
                    return;
                }
                // Watched ms is full loops plus the current position; for example, duration
                // 10,000, playCount 2 and position 4,000 give 24,000.
                long viewtime = holder.videoPlayer.getDuration() * holder.videoPlayer.playCount + holder.videoPlayer.getCurrentPositionWhenPlaying();
                Logger.log("bobge", "duration=" + holder.videoPlayer.getDuration() + "playCount:" + holder.videoPlayer.playCount +
                        "playPosition:" + holder.videoPlayer.getCurrentPositionWhenPlaying());
                Logger.log("bobge", "viewtime=" + viewtime);
                // playCount is zeroed only after the report, so when this holder is reused for
                // another item its loops are counted from zero.
                reportExposure(viewholder.getAdapterPosition(), viewtime);
                //上报结束之后将playCount复位
                holder.videoPlayer.playCount = 0;
            } else if (viewholder instanceof ListVideoAdapter.VideoAdHolder) {

                reportExposure(viewholder.getAdapterPosition(), 0l);
            }
        }
    }

    public void addAttachListener(String tag) {
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
        }
    }

    public void removeAttachListener() {
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
        }
    }
}
