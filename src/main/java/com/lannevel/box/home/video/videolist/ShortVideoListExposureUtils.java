/*
 * Counts grid items as exposed once they have stayed attached to the RecyclerView for at least 500
 * ms. Attaching a child stamps its entity's explosureTime. Detaching a child, or calculateExposure
 * for children still on screen, passes the adapter position to exposeItem, which compares the
 * current time with that stamp and raises exposureCount. exposeItem counts nothing unless
 * startListening has run, and the count keeps growing until resetExposureCount clears it. Only a
 * VideoGridAdapter is looked at; with any other adapter, attach and detach change nothing.
 */
package com.lannevel.box.home.video.videolist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.home.video.videolist.adapter.VideoGridAdapter;

import java.util.List;

import app.core.Logger;

public class ShortVideoListExposureUtils  implements RecyclerView.OnChildAttachStateChangeListener {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Set only by startListening and stopListening; while it is false, exposeItem marks and counts
     * nothing.
     */
    public boolean listening = false;
    /**
     * Number of entities newly marked as exposed since the last reset. Each entity adds at most
     * one, because isExplosured is only ever set to true here.
     */
    public int exposureCount = 0;
    public ShortVideoListExposureUtils(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter<RecyclerView.ViewHolder> adapter){
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if(holder == null){
            return;
        }
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while updates are pending, so
        // the position >= 0 check below skips the stamp in that case.
        int position = holder.getAdapterPosition();
        //首先要判断用哪一个Adapter 先做一个强转
        if(adapter instanceof VideoGridAdapter){
            //强制进行转换
            List<VideoAdEntity> entityList = ((VideoGridAdapter)adapter).getVideoList();
            if(position >= 0 && entityList != null && position < entityList.size()){
                VideoAdEntity videoAdEntity = entityList.get(position);
                if(videoAdEntity != null){
                    // This is the start of the on-screen interval that exposeItem measures when
                    // the same entity leaves the screen.
                    videoAdEntity.explosureTime = System.currentTimeMillis();
                    Logger.d("WYLog_Exposure", "曝光统计开始->, @newsTitle = " + videoAdEntity.type);

                }
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if(holder == null){
            return;
        }
        int position = holder.getAdapterPosition();
        // The position is bounds-checked inside exposeItem, so a -1 from a pending update is
        // ignored there.
        exposeItem(position);
    }

    /**
     * Offers the items currently on screen to exposeItem, since they have not detached yet.
     */
    public void calculateExposure(){
        if(recyclerView == null){
            return;
        }
        // The LayoutManager decides how the visible range is found: the staggered manager returns
        // one value per span, while the linear family returns single positions.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //分裂出瀑布流 进行处理
        if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager)layoutManager;

            try {
                //注意哦观察 他和linear 的区别
                int [] lastItemPosition = linearLayoutManager.findLastVisibleItemPositions(null);
                int [] firstItemPosition = linearLayoutManager.findFirstVisibleItemPositions(null);
                Logger.d("WYLog_Exposure", "统计短视频列表当前屏的曝光 " +
                        " @firstItemPosition = " + firstItemPosition.length + ", @lastItemPosition = " + lastItemPosition.length);

                while (firstItemPosition[0] <= lastItemPosition[0]){
                    exposeItem(firstItemPosition[0]);
                    firstItemPosition[0] ++;
                }
            } catch (Exception e) {
                // Any exception from the span lookups or the walk is logged, and the rest of this
                // pass is dropped.
                Logger.e("WYLog_Exposure", "calExplosure error:"+e.getMessage());
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // GridLayoutManager extends LinearLayoutManager, so a grid takes this branch. If the
            // first visible position is NO_POSITION (-1), the i >= 0 guard ends the loop before it
            // starts.
            for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i >= 0 && i <= linearLayoutManager.findLastVisibleItemPosition(); i++) {
                exposeItem(i);
            }
        }
    }

    public void exposeItem(int position){
        //首先要判断用哪一个Adapter 先做一个强转
        if(adapter instanceof VideoGridAdapter){
            //强制进行转换
            List<VideoAdEntity> entityList = ((VideoGridAdapter)adapter).getVideoList();
            // A null list counts as size zero, so every position fails the range check.
            int listSize = entityList == null ? 0 : entityList.size();
            if(position >= 0 && position < listSize){
                VideoAdEntity videoAdEntity = entityList.get(position);
                if(videoAdEntity != null){
                    // Example: stamped at 10,000 ms and checked at 10,600 ms gives a duration of
                    // 600, which passes the 500 ms minimum. A child detached after 300 ms is not
                    // counted.
                    long duration = System.currentTimeMillis() - videoAdEntity.explosureTime;
                    // All three must hold. The isExplosured flag stops a later detach, or a
                    // repeated calculateExposure, from counting the same entity twice.
                    if(listening && !videoAdEntity.isExplosured && duration >= 500) {
                        videoAdEntity.isExplosured = true;
                        exposureCount++;
                        Logger.d("WYLog_Exposure", "曝光统计结束-> @VideoTitle =   "
                                + "exposureCount="+exposureCount);
                    }
                }
            }
        }
    }

    public void resetExposureCount(){
        // Called after the count has been put into the page-leave report, so the next report
        // starts again from zero.
        exposureCount = 0;
    }

    /**
     * 注册子View附着状态监听，开始曝光统计
     */
    public void startListening(){
        if(recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            // The flag is raised only when a RecyclerView exists, so with a null view exposeItem
            // keeps counting nothing.
            listening = true;
        }
    }


    /**
     * 移除子View附着状态监听，停止曝光统计
     */
    public void stopListening(){
        if(recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            listening = false;
        }
    }





}
