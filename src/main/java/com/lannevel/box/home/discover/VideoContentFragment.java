/*
 * Shows one channel's videos in a two-column staggered grid with pull-to-refresh and automatic
 * load-more. The channel argument is read in onCreate, and onCreateView builds the list, wraps
 * VideoContentAdapter in an AutoLoadMoreAdapter and starts the first load. Every load path (swipe,
 * retry, load-more, a tab re-click through onRefresh) goes through loadVideos. Its loading flag
 * keeps requests one at a time, and parseVideoList and appendVideos then update the shared
 * videoList. Tapping an item hands that list to the video screen through a static field.
 */
package com.lannevel.box.home.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.loadmore.AutoLoadMoreAdapter;
import com.video.msss.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.NetworkUtils;
import app.core.SmallVideoEventReport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现tab下单个频道的视频列表
 */
public class VideoContentFragment extends BaseFragment {

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The list the inner adapter reads. A fresh load clears it, load-more extends it, and an item
     * click hands it to VideoDiscoverFragment.
     */
    private List<VideoAdEntity> videoList;
    private VideoContentAdapter adapter;
    private AutoLoadMoreAdapter loadMoreAdapter;
    /**
     * Tab id taken from the "channel" argument. loadVideos posts directly to this value as the
     * request address.
     */
    private String channelId;

    /**
     * Set true when a request starts and cleared by setRefreshing(false) in the result handlers.
     * loadVideos returns early while it is set.
     */
    private boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readChannelArgument();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, but the list, adapters and listeners
        // below are rebuilt each time and a new load starts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_videocontent, null);
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_video_list);

        videoList = new ArrayList<>();
        adapter = new VideoContentAdapter(getActivity(), videoList);
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(), adapter);

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Change animations are switched off and given zero duration, so notifyDataSetChanged
        // redraws items in place.
        recyclerView.setAnimation(null);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        // With gap handling off, the manager does not rebalance columns itself. The
        // invalidateSpanAssignments call in onScrolled recomputes column assignments as the list
        // scrolls.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setAdapter(loadMoreAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(false);
            }
        });

        adapter.setItemClickListener(new VideoContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder h, int position) {
                Logger.d("videofeed","position="+position);
                // The position is checked against the list before reporting, but the video screen
                // is opened either way.
                if (videoList != null && position < videoList.size()) {
                    SmallVideoEventReport.reportDiscoverItemClick(videoList.get(position).smallVideoEntity);
                }
                // Assigns this list object itself, so that screen reads the items loaded so far.
                VideoDiscoverFragment.videoEntities = videoList;
                VideoDiscoverActcity.enterVideoDiscoverActivity(getActivity(),position,
                    null, false, channelId
                );
            }
        });

        // Load-more appends the next result. Retry starts over with a load that replaces the list.
        loadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos(true);
            }

            @Override
            public void onRetry() {
                loadVideos(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });
        loadVideos(false);
        return rootView;
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    public void onRefresh() {
        loadVideos(false);
    }
    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Expects a JSON object whose "data" field is an array of video objects, which Gson maps to
     * SmallVideoEntity. A malformed body or a missing array clears the spinner and is only logged.
     */
    private void parseVideoList(final boolean isLoadMore, String data) {
        Logger.d("videofeed", "getSmallVideoList E OnSucceed:" + data);
        List<SmallVideoEntity> mJsonReaderEntities;
        try {
            JSONObject object = new JSONObject(data);
            JSONArray array = object.getJSONArray("data");
            Type listType = new TypeToken<List<SmallVideoEntity>>() {
            }.getType();
            Gson gson = new Gson();
            mJsonReaderEntities = gson.fromJson(array.toString(), listType);
            if (mJsonReaderEntities == null) {
                return;
            }

            setRefreshing(false);
            appendVideos(isLoadMore, mJsonReaderEntities);
        } catch (Exception e) {
            setRefreshing(false);
            Logger.e("VideoContentFragment", "loadData error:" + e.getMessage());
        }
    }

    private void onLoadError(ApiException e) {
        setRefreshing(false);
    }

    private void readChannelArgument() {
        if (getArguments() != null) {
            channelId = getArguments().getString("channel");
        }
    }

    /**
     * A fresh load clears the list before adding, and load-more keeps it. Each entity is wrapped
     * as a short-video VideoAdEntity. The notify goes to the load-more wrapper, which is the
     * RecyclerView's adapter, and finishLoading ends its footer state.
     */
    private void appendVideos(boolean isLoadMore, List<SmallVideoEntity> mJsonReaderEntities) {
        try {
            if (!isLoadMore) {
                videoList.clear();
            }

            if (mJsonReaderEntities != null) {
                List<VideoAdEntity> newData = new ArrayList<>();
                for (int i = 0; i < mJsonReaderEntities.size(); i++) {
                    VideoAdEntity videoAdEntity = new VideoAdEntity(mJsonReaderEntities.get(i), VideoAdEntity.SHORT_VIDEO_TYPE);
                    newData.add(videoAdEntity);
                }
                videoList.addAll(newData);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            loadMoreAdapter.finishLoading();

        } catch (Exception e) {
            Logger.e("videofeed", "handleDataList error:" + e.getMessage());
        }
    }

    /**
     * Keeps the request flag and the pull-to-refresh spinner in step; the handlers pass false to
     * end a request.
     */
    private void setRefreshing(boolean loading) {
        this.loading = loading;
        refreshLayout.setRefreshing(loading);
    }

    /**
     * Only one request runs at a time. Calls made while loading return without any change, and
     * calls with no network only clear the spinner. A call with isLoadMore false replaces the
     * list, and a call with true appends to it.
     */
    private void loadVideos(final boolean isLoadMore) {
        if (loading) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            setRefreshing(false);
            return;
        }

        loading = true;
        if (isLoadMore) {
            loadMoreAdapter.showLoadingMore();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // The body carries only a fixed app_name field; the request address selects the
            // channel.
            jsonObject.put("app_name", "魔音");
            String postStr = jsonObject.toString();

            Logger.d("videofeed", "request getSmallVideoList :" + postStr);
            RetrofitHttpManager.post(channelId).upJson(postStr)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        parseVideoList(isLoadMore, data);
                    }
                });
        } catch (Exception e) {
            setRefreshing(false);
            Logger.e("videofeed", "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * Used by DiscoverFragment for a type 1 message. Does nothing before the view exists.
     */
    public void notifyAdapterChanged() {
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Used by DiscoverFragment for a type 2 message. Does nothing until onCreateView has run.
     */
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }
}
