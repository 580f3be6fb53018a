/*
 * Shows a two-column grid of short videos. The "type" argument picks the general list (0) or the
 * follow list (any other value), and only type 1 can show the empty view. loadData posts a
 * request, turns each returned SmallVideoEntity into a VideoAdEntity in newVideoList, and then
 * updateDataList copies that page into videoList, the same list the grid adapter reads from. The
 * refreshing flag lets only one request run at a time and swallows touches on the list while it is
 * set. Exposure tracking starts in onResume and is flushed in onPause, and putExtraInfo adds the
 * exposure count to the page-leave report.
 */
package com.lannevel.box.home.video.videolist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.customview.NoNetWitheFrameLayout;
import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.BaseVideoFloatFragment;
import com.lannevel.box.home.video.SmallVideoActivity;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.home.video.videolist.adapter.VideoGridAdapter;
import com.lannevel.box.loadmore.AutoLoadMoreAdapter;
import com.video.msss.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.Analytics;
import app.core.Logger;
import app.core.LikeFollowEvent;
import app.core.NetworkUtils;
import app.core.DensityUtils3;
import com.gyf.immersionbar.ImmersionBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.UserAccountManager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短视频列表
 */
public class SmallVideoListFragment extends BaseVideoFloatFragment implements UserAccountManager.AccountListener {
    public static final String TAG = SmallVideoListFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public AutoLoadMoreAdapter autoLoadMoreAdapter;
    public VideoGridAdapter videoGridAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * initViews passes this list to VideoGridAdapter, so changes made in updateDataList show up in
     * the grid once notifyDataSetChanged runs.
     */
    public List<VideoAdEntity> videoList; //首页列表中的Video
    /**
     * Holds only the most recently parsed page. It is cleared on each parsed response and then
     * appended to videoList.
     */
    public ArrayList<VideoAdEntity> newVideoList;
    public NoNetWitheFrameLayout netFrameLayout;
    /**
     * Set by loadData before a request. While true, further loadData calls return at once and the
     * touch listener consumes list touches.
     */
    public boolean refreshing;
    public RelativeLayout emptyView;
    /**
     * Number of videos in the current page whose rendered height reaches the threshold in
     * countBigVideo; it is reset for each page.
     */
    public  int bigVideoCount = 0;


    public static SmallVideoListFragment newInstance(int type) {
        SmallVideoListFragment smallVideoListFragment = new SmallVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        smallVideoListFragment.setArguments(args);
        // The type stored here is read back in onCreate and decides the endpoint, the page name
        // and whether the empty view can appear.
        return smallVideoListFragment;
    }

    public int type;
    public ShortVideoListExposureUtils exposureUtils;
    public boolean attentionNeedRefresh;

    @Override
    public void accountStateChange() {
        accountStateChanged = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.onCreate, so type is already set for anything that runs during the
            // base class's creation.
            type = getArguments().getInt("type");
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives LikeFollowEvent
        // for its whole lifetime rather than only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_small_video_list, container, false);
        // initViews must run first, because loadData and initListeners use refreshLayout,
        // netFrameLayout, recyclerView and the adapters that it creates.
        initViews(rootView);
        loadData(false);
        initListeners();
        // Paired with removeAccountListener in onDestroyView, so account callbacks arrive only
        // while the view exists.
        UserAccountManager.getInstance().addAccountListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoList != null) {
            videoList.clear();
            videoList = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserAccountManager.getInstance().removeAccountListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeFollowEvent loginEvent) {
        Logger.d(TAG, "onMessageEvent code=" + loginEvent.code);
        if (loginEvent.code == 11) {
            Logger.d(TAG, "onMessageEvent value=" + loginEvent.value + "==" + videoList.size());
            // Only code 11 marks the list as stale. The reload itself waits until
            // refreshAttentionList is called.
            attentionNeedRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("videoContainer", "SmallVideoListFragment setUserVisibleHint:" + getPageName());
    }

    @Override
    public void updateAccountInfo() {
        updateAccountInfo2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts the items still on screen before tracking stops, because they will not detach
        // while the listener is off.
        pauseExposure();
    }

    @Override
    public void onResume() {
        Logger.d("videoContainer", "onResume");
        super.onResume();
        startExposure();
    }

    @Override
    public void onStart() {
        Logger.d("videoContainer", "onStart");
        // Called before super.onStart.
        setFloatViewVisible(false);
        super.onStart();
    }

    public final void updateEmptyView(boolean isLoadMore, List<SmallVideoEntity> data) {
        // The empty view appears only on a first-page load of type 1 that returned no items.
        // Load-more results and other types always show the list.
        if (!isLoadMore && (data == null || data.size() == 0) && type == 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        autoLoadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.d(TAG, "onLoadMore ");
                loadData(true);
            }

            @Override
            public void onRetry() {
                Logger.d(TAG, "onRetry ");
                loadData(true);
            }

        });

        videoGridAdapter.setItemClickListener(new VideoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The click position is used directly as an index into the adapter's list, and
                // only that one video is passed on.
                List<VideoAdEntity> data = videoGridAdapter.getVideoList();
                //点击到哪个video,列表就只传哪个video
                ArrayList<VideoAdEntity> tempdata = new ArrayList<VideoAdEntity>();
                tempdata.add(data.get(position));
                // The player is added inside a VideoContainerFragment two levels up when one
                // exists; otherwise a SmallVideoActivity is started.
                if (getParentFragment() != null && getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof VideoContainerFragment) {
                    VideoContainerFragment fragment1 = (VideoContainerFragment) getParentFragment().getParentFragment();
                    fragment1.addSmallVideoListFragment(tempdata, "video_list");
                } else {
                    SmallVideoActivity.enterSmallVideoActivity(getActivity(), 0, tempdata, "video_list");
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshing) {
                    // Returning true consumes the touch, so the list cannot be scrolled while a
                    // request is running.
                    return true;
                }
                return false;
            }
        });
    }

    public final void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
        // Keeps the flag and the pull-to-refresh spinner in step. Load-more paths rely on it to
        // clear the flag too.
        refreshLayout.setRefreshing(isRefreshing);
    }

    public final void updateDataList(boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                // A refresh replaces the whole list; a load-more keeps the existing items and
                // appends below.
                videoList.clear();
            }
            videoList.addAll(newVideoList);
            // Notifies through the RecyclerView's adapter, which is the AutoLoadMoreAdapter
            // wrapping the grid adapter.
            recyclerView.getAdapter().notifyDataSetChanged();
            // Lets the wrapper accept another load-more trigger.
            autoLoadMoreAdapter.finishLoading();
        } catch (Exception e) {
            Logger.e("bobge", "handleDataList error:" + e.getMessage());
        }

    }

    public final void initViews(View rootView) {
        netFrameLayout = (NoNetWitheFrameLayout) rootView.findViewById(R.id.net_frame_layout);
        netFrameLayout.setRefreshListener(new NoNetWitheFrameLayout.RefreshListener() {

            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        //关注列表的空View
        emptyView = rootView.findViewById(R.id.attention_empty_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_video_list);
        // Two columns, with GridLayoutManager being a LinearLayoutManager, so exposure counting
        // uses the linear branch.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VideoGridDividerItemDecoration(getResources().getDimensionPixelOffset(R.dimen.grid_space), 0));
        videoList = new ArrayList<>();
        newVideoList = new ArrayList<>();
        videoGridAdapter = new VideoGridAdapter(getActivity(), videoList);
        // The grid adapter is wrapped so the wrapper can add load-more and retry handling around
        // the video items.
        autoLoadMoreAdapter = new AutoLoadMoreAdapter(getActivity(), videoGridAdapter);
        recyclerView.setAdapter(autoLoadMoreAdapter);
    }

    /**
     * @param isLoadMore recyclerView 滑动到底部则加载更多
     */
    public final void loadData(final boolean isLoadMore) {
        // When offline, checkNetwork shows the error view and clears refreshing itself before this
        // return.
        if (!checkNetwork()) {
            return;
        }
        if (refreshing) {
            return;
        }
        // Cleared through setRefreshing(false) on error and after a parsed page. Until then,
        // concurrent refreshes and load-mores are dropped.
        refreshing = true;
        if (!isLoadMore) {
            // Only a full refresh shows the pull-down spinner; load-more relies on the adapter's
            // footer.
            refreshLayout.setRefreshing(true);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_name", "魔音");
            String data = jsonObject.toString();
            Logger.d("bobge", "request getSmallVideoList :" + data);
            // Type 0 posts to the general list endpoint; any other type posts to the follow list
            // endpoint.
            PostRequest postRequest = RetrofitHttpManager.post(type == 0
                    ? "http://video-api.example/content/video/list"
                    : "http://video-api.example/content/video/follow/list");
            postRequest.upJson(data).execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    setRefreshing(false);
                    // Shows the error view and hides the list, whichever load (refresh or
                    // load-more) failed.
                    netFrameLayout.set404Visiable(true);
                    // The error view's top margin is no_net_margin_top minus the status bar
                    // height, both read through the view, since a fragment left before the answer
                    // has no resources.
                    netFrameLayout.setMarginTopDimen(
                            netFrameLayout.getResources().getDimensionPixelOffset(R.dimen.no_net_margin_top) - ImmersionBar.getStatusBarHeight(netFrameLayout.getContext()));
                    recyclerView.setVisibility(View.GONE);
                    // Releases the load-more footer so a retry can start another request.
                    autoLoadMoreAdapter.finishLoading();
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        netFrameLayout.set404Visiable(false);
                        recyclerView.setVisibility(View.VISIBLE);
                        //{"status":0,"msg":"success","error":null,"data":[]}
                        JSONObject jsonObj = new JSONObject(response);
                        // The items are read from the "data" array of the response object; a
                        // missing key throws, and the catch below handles it.
                        JSONArray array = jsonObj.getJSONArray("data");
                        Type listType = new TypeToken<List<SmallVideoEntity>>() {
                        }.getType();
                        List<SmallVideoEntity> smallVideoList = new Gson().fromJson(array.toString(), listType);
                        // Runs before the null check, so an empty or null first page of type 1
                        // still switches to the empty view.
                        updateEmptyView(isLoadMore, smallVideoList);
                        if (smallVideoList == null) {
                            return;
                        }
                        newVideoList.clear();
                        // The flag below weighs this page alone, so the count starts again.
                        bigVideoCount = 0;
                        for (int i = 0; i < smallVideoList.size(); i++) {
                            // countBigVideo may add one to bigVideoCount for each item, before the
                            // item is converted.
                            countBigVideo(smallVideoList.get(i).getVideo_info());
                            VideoAdEntity adEntity = new VideoAdEntity(smallVideoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE, null);
                            // poistion is the index within this page, so it starts again at 0 on
                            // each load-more.
                            adEntity.poistion = i;
                            newVideoList.add(adEntity);
                        }
                        // Integer division: 10 items need 5 big videos, and 7 items need only 3 (7
                        // / 2 = 3). An empty page gives 0 >= 0, so the flag becomes true.
                        if (bigVideoCount >= smallVideoList.size() / 2) {
                            HomeActivity.isVideoHeightBig = true;
                        } else {
                            HomeActivity.isVideoHeightBig = false;
                        }
                        setRefreshing(false);
                        // The spinner and flag are cleared before the list update, so a load-more
                        // triggered while binding is not rejected by the refreshing check.
                        updateDataList(isLoadMore);
                    } catch (Exception pe) {
                        setRefreshing(false);
                        // Any parse or conversion failure leaves the current list as it is and
                        // switches the footer to its error state.
                        autoLoadMoreAdapter.showError();
                        Logger.e(TAG, "loadData error:" + pe.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            setRefreshing(false);
            autoLoadMoreAdapter.showError();
            Logger.e(TAG, "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * 数据分析PV上报
     */
    public void trackEnter() {
        // trackLeave measures the duration from this timestamp and treats 0 as "not entered".
        enterTime = System.currentTimeMillis();
        Logger.d("BaseFragment", "enterPage:" + pageName);
        HashMap<String, String> params = new HashMap<>();
        if (getExtraParams() != null) {
            params.putAll(getExtraParams());
        }
        // This is the entry call, so putExtraInfo adds only local_click_from and leaves the
        // exposure count untouched.
        putExtraInfo(true, params);
        Analytics.reportEnterPage(pageName, params);
    }

    public final boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            netFrameLayout.set404Visiable(true);
            netFrameLayout.setMarginTopDimen(
                    getResources().getDimensionPixelOffset(R.dimen.no_net_margin_top) - ImmersionBar.getStatusBarHeight(getActivity()));
            recyclerView.setVisibility(View.GONE);
            setRefreshing(false);
            return false;
        }
        netFrameLayout.set404Visiable(false);
        recyclerView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public String getPageName() {
        return type == 0 ? "p_feed_smallvideo_list" : "p_feed_smallvideo_list_attention";
    }

    public void refreshAttentionList() {
        Logger.d("bobge", "refreshAttentionList:" + attentionNeedRefresh);
        if (attentionNeedRefresh) {
            loadData(false);
            attentionNeedRefresh = false;
        }
    }

    public void trackLeave() {
        // A second leave without a new enter is skipped, so the same visit is never reported
        // twice.
        if(enterTime == 0){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (getExtraParams() != null) {
            params.putAll(getExtraParams());
        }
        // With false, putExtraInfo adds the exposure count and resets it, so each leave report
        // carries only this visit's count.
        putExtraInfo(false, params);
        long now = System.currentTimeMillis();
        long duration = now - enterTime;
        Logger.d("BaseFragment", "leavePage:" + pageName + "===duration==" + duration + "======key_extra_scene_info===" + params.get("local_click_from"));
        params.put("duration", String.valueOf(duration));
        Analytics.reportLeavePage(pageName, params);
        // Marks the page as left until the next trackEnter.
        enterTime = 0;
    }
    public final void pauseExposure(){
        if(exposureUtils != null){
            // calculateExposure must come before stopListening, because exposeItem counts nothing
            // once listening is false.
            exposureUtils.calculateExposure();
            exposureUtils.stopListening();
        }
    }

    @Override
    public void putExtraInfo(boolean isEntryPageLog, HashMap<String, String> info) {
        // The exposure count is only added to leave reports, and only once the counter exists.
        if(info != null && !isEntryPageLog && exposureUtils != null){
            info.put("shortVideoListExposureCount", exposureUtils.exposureCount + "");
            Logger.d(TAG, "putExtraInfo isEntryPage="+isEntryPageLog +
                    "  exposureCount=" + exposureUtils.exposureCount + "  totalTime=" + (System.currentTimeMillis() - enterTime));
            exposureUtils.resetExposureCount();
        }
        if(info != null){
            // Added to both entry and leave reports.
            info.put("local_click_from", "little_video," + getPageName());
        }
    }

    public final void startExposure(){
        if(exposureUtils == null){
            // Created on the first resume, after onCreateView has set up recyclerView and
            // videoGridAdapter. The same instance is reused afterwards, so the count carries
            // across pause and resume until it is reset.
            exposureUtils = new ShortVideoListExposureUtils(recyclerView, videoGridAdapter);
        }
        exposureUtils.startListening();
    }

    public final void countBigVideo(SmallVideoEntity.VideoInfoBean videoInfoBean) {
        if (videoInfoBean == null) {
            return;
        }

        int videoWidth = videoInfoBean.getWidth();
        int videoHeight = videoInfoBean.getHeight();
        // A zero width or height is skipped; the width check also prevents a division by zero
        // below.
        if(videoWidth == 0 || videoHeight == 0){
            return;
        }
        int videoMaxHeight = DensityUtils3.getScreenHeight(getContext());
        int screenWidth = DensityUtils3.getScreenWidth(getContext());
        int videoRenderHeight;
        // Both the wide and the narrow branch scale the height to the screen width; only a video
        // at least as tall as the screen is capped at screen height. Example on a 1080x2340
        // screen: a 720x1280 video takes the last branch, giving 1080 * 1280 / 720 = 1920.
        if(videoWidth >= screenWidth){
            //宽超出屏幕 高 = 屏幕宽 * videoHeight）/ videoWidth;
            videoRenderHeight = screenWidth * videoHeight / videoWidth;
        } else if(videoHeight >= videoMaxHeight){
            //高度超出屏幕，高 = 屏幕高
            videoRenderHeight = videoMaxHeight;
        }else{
            //宽不超出屏幕
            videoRenderHeight = screenWidth * videoHeight / videoWidth;
        }
        // Only the tab height is divided by 5 before the subtraction. With a 150 px tab the
        // threshold is 2340 - 30 = 2310, so the 1920 px example does not count as big.
        if(videoRenderHeight >= videoMaxHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) / 5){
            bigVideoCount++;
        }
    }

    @Override
    public boolean canPlayInBackground() {
        // Tells the base class that this list does not keep playing in the background.
        return false;
    }
}
