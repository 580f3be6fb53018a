/*
 * Shows a vertically paging, snap-to-item feed of short videos from followed authors, with
 * draw-video ads spliced in, and auto-plays whichever item settles on screen. loadVideoList posts
 * a paged request; onVideoListLoaded parses the reply into newVideoList; updateVideoList then
 * merges it into videoList. videoList is the same list object the ListVideoAdapter renders, and
 * that adapter is wrapped by AutoLoadMoreAdapter for paging. DrawVideoAdLoader later inserts
 * rendered ads into that same list at offsets counted from loadMoreOffset. Scroll-idle events
 * drive playCurrentVideo and checkLoadMore, and isLoading keeps requests from overlapping.
 * initViews must run before setUpListeners, because the listeners attach to the views and adapters
 * it creates.
 */
package com.lannevel.box.home.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.customview.CustomLinearLayoutManager;
import com.lannevel.box.customview.NoNetFrameLayout;
import com.lannevel.box.customview.VSwipeRefreshLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.video.adapter.ListVideoAdapter;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.home.video.report.SmallVideoExposureReport;
import com.lannevel.box.loadmore.AutoLoadMoreAdapter;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.video.msss.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.AdCountDownTimer;
import app.core.RewardAdManager;
import app.core.AppConfig2;
import org.greenrobot.eventbus.EventBus;
import app.core.LikeFollowEvent;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.PrefsHelper;
import app.core.ReadRewardManager;
import app.core.ShareDialogManager;
import app.core.SmallVideoEventReport;
import app.core.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

public class SmallVideoAttentionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private NoNetFrameLayout noNetFrameLayout;
    private VSwipeRefreshLayout swipeRefreshLayout;
    private PagerSnapHelper snapHelper;
    private CustomLinearLayoutManager layoutManager;
    /**
     * True from the moment loadVideoList sends a request until setLoading(false) runs; while set,
     * new loads are refused and touches on the list are swallowed.
     */
    private boolean isLoading;
    /**
     * Raised by checkLoadMore so that repeated idle events near the end trigger only one load;
     * setLoading clears it together with isLoading.
     */
    private boolean isLoadingMore = false;
    /**
     * Backing list shared by reference with ListVideoAdapter, so its indices are the adapter
     * positions; ads are inserted into it in place and items are looked up in it by holder
     * position.
     */
    private List<VideoAdEntity> videoList;
    ArrayList<VideoAdEntity> newVideoList;
    //newVideoList,videoList;增加广告和入视频集合
    private int initPosition;
    private TextView emptyTextView;
    /**
     * Videos handed in through newInstance; they are placed ahead of the first fetched page and
     * then cleared, so they are merged only once.
     */
    private List<VideoAdEntity> tempVideoList;
    /**
     * Index of the last item whose playback was reported; comparing it with the new index gives
     * the slide direction.
     */
    private int lastPlayPosition = 0;
    private ListVideoAdapter videoAdapter;
    private AutoLoadMoreAdapter autoLoadMoreAdapter;
    private long lastAdShowTime = 0;
    /**
     * Set before loads that should auto-play once the data arrives; updateVideoList hands it to
     * the adapter and then resets it.
     */
    private boolean pendingAdapterRefresh;
    /**
     * Set by checkLoadMore only when the very last item is visible, so the "no more" toast appears
     * only when the user has actually reached the end.
     */
    private boolean showNoMoreTip;
    private Toast toast;
    /**
     * Reacts to connectivity broadcasts while the fragment is resumed: it restarts the snapped
     * video when the network type changes and releases all players when the network is lost.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) SmallVideoAttentionFragment.this.getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // The snap view can be null when no item is laid out; getChildViewHolder then
                    // throws, and the catch below logs it.
                    View snapView = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        int type = activeNetworkInfo.getType();
                        activeNetworkInfo.getTypeName();
                        checkNetworkAvailable();
                        //网络类型未变化，不处理
                        if (netType == activeNetworkInfo.getType()) {
                            return;
                        }
                        netType = activeNetworkInfo.getType();
                        // On mobile data the Wi-Fi warning dialog is shown only once per player
                        // session, guarded by Jzvd.WIFI_TIP_DIALOG_SHOWED, before playback
                        // restarts.
                        if (type == ConnectivityManager.TYPE_MOBILE) {
                            Logger.info("bobge", "有网络");
                            if (viewHolder != null
                                    && viewHolder instanceof ListVideoAdapter.VideoItemHolder
                                    && ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer != null
                                    && !NetworkUtils.isWifi(SmallVideoAttentionFragment.this.getContext())
                                    && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                                ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.showWifiDialog();
                                ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.startVideo();
                            }
                        } else if (type == ConnectivityManager.TYPE_WIFI) {
                            Logger.info("bobge", "wifi");
                            if (viewHolder != null
                                    && viewHolder instanceof ListVideoAdapter.VideoItemHolder
                                    && ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer != null) {
                                ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.startVideo();
                            }
                        }
                    } else {
                        Logger.info("bobge", "无网络");
                        // Without a network all players are released, and checkNetworkAvailable
                        // swaps in the no-network layout.
                        Jzvd.releaseAllVideos();
                        checkNetworkAvailable();
                    }
                }
            } catch (Exception e) {
                Logger.error("SmallVideoAttentionFragment", "netReceiver error:" + e.getMessage());
            }
        }
    };
    /**
     * Last seen active network type, from ConnectivityManager.TYPE_* constants.
     */
    private int netType;
    /**
     * Item view that is currently playing; playCurrentVideo compares against it to skip restarting
     * the same page, and clearing it forces the next call to start playback again.
     */
    public View currentSnapView;
    String clickFrom;
    /**
     * Adapter position of the ad whose reward countdown was last started.
     */
    private int clickedAdPosition = -1;

    private class EmptyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    private Handler handler = new EmptyHandler();
    private SmallVideoExposureReport exposureReport;
    /**
     * Set by a follow-change event (code 11); while true, playCurrentVideo does nothing, and the
     * next visibility change or refreshAttentionList reloads from page 1.
     */
    private boolean needRefresh;
    /**
     * Single reused countdown for the ad reward; releaseAdTimerTask cancels it and clears it along
     * with adPlayCount.
     */
    private AdCountDownTimer countDownTimer;
    /**
     * Seconds of ad playback counted so far by the countdown.
     */
    private int adPlayCount = 0;
    private int pageSize = 10;
    /**
     * Last page loaded successfully; a refresh requests page 1, and a load-more requests
     * pageNumber + 1 and increments it on success.
     */
    private int pageNumber = 1;//第一页从1开始
    /**
     * Index in videoList where the latest batch begins: 0 after a refresh, or the previous list
     * size on load-more. Ad slots are counted from here.
     */
    private int loadMoreOffset = 0;//加载更多的偏移量

    public SmallVideoAttentionFragment() {
        // return value unused; the call is kept for its side effects
        RewardAdManager.getDrawSlotId();
    }

    /**
     * The list is cast to Serializable for the Bundle, so the caller must pass a Serializable List
     * implementation such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static SmallVideoAttentionFragment newInstance(int position, List<VideoAdEntity> tempVideoList, String click_from) {
        SmallVideoAttentionFragment smallVideoFragment = new SmallVideoAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", position);
        bundle.putSerializable("tempVideoList", (Serializable) tempVideoList);
        bundle.putString("click_from", click_from);
        smallVideoFragment.setArguments(bundle);
        return smallVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("bobge", "request getInitPosition :" + initPosition);
        // getArguments() must be set, as newInstance does; a fragment built through the bare
        // constructor would throw a NullPointerException here.
        initPosition = getArguments().getInt("initPosition", 0);
        tempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");
        // Records the current network type so the connectivity receiver can tell a real change
        // from a repeat of the same state.
        loadCurrentNetType();
    }

    @Override
    public void appendTrackParams(boolean isVisibleToUser, HashMap<String, String> pageParams) {
        if (pageParams != null) {
            pageParams.put("local_click_from", "little_video," + getPageName());
            pageParams.put("local_click_from", clickFrom);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime, not the fragment's.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.attention_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The player's back handling runs first, then all players are released once the view is
        // being torn down; pending handler work is dropped as well.
        Jzvd.backPress();
        super.onDestroyView();
        Jzvd.releaseAllVideos();
        if (null != toast) {
            toast.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != currentSnapView) {
            currentSnapView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeFollowEvent obj) {
        Logger.info("SmallVideoAttentionFragment", "onMessageEvent code=" + obj.code);
        // Code 10 carries a like or unlike for a video id made elsewhere; code 11 marks the follow
        // list as stale.
        switch (obj.code) {
            case 10:
                String _id = obj.value;
                Logger.info("SmallVideoAttentionFragment", "onMessageEvent value=" + _id + "==" + videoList.size());
                if (TextUtils.isEmpty(_id)) {
                    return;
                }
                // Every entry with a matching id is updated, so duplicates of a video stay in
                // sync; ad entries have no smallVideoEntity and are skipped. The count moves by
                // exactly one, for example 41 becomes 42 on a like.
                for (int i = 0; i < videoList.size(); i++) {
                    if ((videoList.get(i)).smallVideoEntity == null) {
                        continue;
                    }
                    if (_id.equals((videoList.get(i)).smallVideoEntity.get_id())) {
                        Logger.info("SmallVideoAttentionFragment", "onMessageEvent mRecyclerView.getAdapter().notifyItemChanged");
                        (videoList.get(i)).smallVideoEntity.setIs_like(obj.isLike);
                        if (obj.isLike) {
                            (videoList.get(i)).smallVideoEntity.setLike_count((videoList.get(i)).smallVideoEntity.getLike_count() + 1);
                        } else {
                            (videoList.get(i)).smallVideoEntity.setLike_count((videoList.get(i)).smallVideoEntity.getLike_count() - 1);
                        }
                        videoAdapter.requestLikeRefresh();
                        // The payload 1 asks for a partial bind of the like area only;
                        // requestLikeRefresh has already told the adapter to expect it.
                        recyclerView.getAdapter().notifyItemChanged(i, 1);
                    }
                }
                break;
            case 11:
                Logger.info("SmallVideoAttentionFragment", "onMessageEvent value=" + obj.value + "==" + videoList.size());
                // No reload here; the flag is consumed the next time the tab becomes visible or
                // refreshAttentionList is called.
                needRefresh = true;
                break;
        }
    }

    @Override
    public void onPause() {
        Jzvd.backPress();
        super.onPause();
        // Stops the reward countdown so it cannot keep counting while paused; adPlayCount resets,
        // so a later countdown starts from zero.
        releaseAdTimerTask();
        try {
            Jzvd.goOnPlayOnPause();
            stopExposureReport();

            // The receiver is registered in onResume; unregistering one that is not registered
            // throws IllegalArgumentException, which the catch below logs.
            if (null != connectivityReceiver) {
                getContext().unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            Logger.error("SmallVideoAttentionFragment", "Jzvd.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("bobge", "AttentionFragment onResume");
        try {
            // Registering for CONNECTIVITY_ACTION can deliver the current network state right
            // away; the netType check in the receiver keeps that from restarting playback.
            registerConnectivityReceiver();
            Jzvd.goOnPlayOnResume();
            startExposureReport();
        } catch (Exception e) {
            Logger.error("SmallVideoAttentionFragment", "onResume error:" + e.getMessage());
        }
    }

    private void registerConnectivityReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpListeners();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Any visibility change stops the reward countdown before deciding whether to load or
        // play.
        releaseAdTimerTask();
        Logger.info("SmallVideoAttentionFragment", " isVisible" + visible);
        if (visible && videoList != null) {
            // pageNumber resets to 1 on every show, so the next load-more asks for page 2.
            pageNumber = 1;
            if (videoList.size() <= 0) {
                pendingAdapterRefresh = true;
                // With an empty list, the load runs as load-more when cached videos exist
                // (requesting page 2) and as a refresh otherwise.
                loadVideoList(hasCachedVideos());
            }
            // loadVideoList ignores calls while isLoading is set, so this reload takes effect only
            // if no request started just above.
            if (needRefresh) {
                needRefresh = false;
                loadVideoList(false);
            } else {
                playCurrentVideo();
            }
        } else {
            // When hidden, clearing currentSnapView makes the next playCurrentVideo call start the
            // snapped item again rather than skip it.
            currentSnapView = null;
            Jzvd.releaseAllVideos();
        }
    }

    public void refreshAttentionList() {
        Logger.info("bobge", "refreshAttentionList:" + needRefresh);
        // The flag is cleared only after the call; loadVideoList returns immediately if a request
        // is already in flight.
        if (needRefresh) {
            loadVideoList(false);
            needRefresh = false;
        }
    }

    private void startExposureReport() {
        // Created lazily because it needs both recyclerView and videoAdapter, which exist only
        // after initViews.
        if (exposureReport == null) {
            exposureReport = new SmallVideoExposureReport(recyclerView, videoAdapter);
        }
        exposureReport.addAttachListener(getPageName());
    }

    private void stopExposureReport() {
        if (exposureReport != null) {
            // Reports the last visible item before the listener is removed, so it is counted when
            // the page is left.
            exposureReport.reportLastAttachedView();
            exposureReport.removeAttachListener();
        }
    }

    private void releaseAdTimerTask() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
            adPlayCount = 0;
        }
    }

    private void setUpListeners() {
        // Retry marks the load to auto-play once the data arrives; plain load-more does not.
        autoLoadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.debug("bobge", "onLoadMore ");
                loadVideoList(true);
            }

            @Override
            public void onRetry() {
                Logger.debug("SmallVideoAttentionFragment", "onRetry ");
                pendingAdapterRefresh = true;
                loadVideoList(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // All play, paging and forced-ad checks wait for the scroll to settle, which with
                // PagerSnapHelper means a page has snapped into place.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCurrentVideo();
                    checkLoadMore();
                    // Only a VideoTabFragment parent receives the forced-ad trigger; under any
                    // other parent this step is skipped.
                    if (getParentFragment() != null && (getParentFragment() instanceof VideoTabFragment)) {
                        ((VideoTabFragment) getParentFragment()).triggerForceAd();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                Logger.error("SmallVideoAttentionFragment", "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Logger.error("SmallVideoAttentionFragment", "onChildViewDetachedFromWindow");
            }
        });
        //加载过程中屏蔽触摸
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be swiped while a load is
                // in progress.
                if (isLoading) {
                    return true;
                }
                return false;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoList(false);
            }
        });
        videoAdapter.setFinishCallback(new ListVideoAdapter.FinishCallback() {
            @Override
            public void finish() {
                // Assumes the fragment is attached; getActivity() is null after detach.
                getActivity().finish();
            }
        });
        videoAdapter.setActionListener(new ListVideoAdapter.ItemActionListener() {
            @Override
            public void onLikeClick(int position, SmallVideoEntity video) {
                likeVideo(position, video);
            }

            @Override
            public void onShareClick(int position, SmallVideoEntity video) {
                ShareDialogManager.shareVideo(video);
            }

            @Override
            public void onFollowClick(int position, SmallVideoEntity video) {
                followAuthor(position, video);
            }
        });
    }

    /**
     * Shows the error layout, hides the list and the empty message, and ends both loading states
     * so the user can retry or pull to refresh.
     */
    private void showLoadError(String msg) {
        Logger.info("bobge", "getSmallAttentionVideoList OnFailed:" + msg);
        noNetFrameLayout.set404Visiable(true);
        recyclerView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
        setLoading(false);
        autoLoadMoreAdapter.finishLoading();
    }

    @Override
    public String getPageName() {
        return "p_feed_smallvideo_attention";
    }

    private void followAuthor(final int to_position, SmallVideoEntity obj) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            LoginHelper.showLoginDialog(getContext());
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The request toggles the current state: 1 follows the author, 0 unfollows.
        int action = 1;//1为关注 0取消
        if (obj.isIs_follow()) {//已关注
            action = 0;
        }
        Logger.info("AttentionVideoOnSucceed action", "" + action);
        final int finalAction = action;
        final String authId = obj.getAuthor_id();
        PostRequest request = RetrofitHttpManager
                .post("http://api.videofeed.example/content/user/follow");
        request.params("action", action + "");
        request.params("follow_id", authId);
        request.params("from_item_id", obj.get_id());//来源于哪个视频点的关注

        request
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.info("attentionVideoOnFailed", e.getMessage());
                        ToastUtils.show(getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(final String response) {
                        Logger.info("attentionVideoOnSucceed", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {//请求成功
                                //所有的该id的用户信息全部更新 关注状态
                                for (VideoAdEntity videoEntry : videoList) {
                                    SmallVideoEntity videoEntity = videoEntry.smallVideoEntity;
                                    if (videoEntity == null) {
                                        continue;
                                    }
                                    if (videoEntity.getAuthor_id().equals(authId)) {
                                        videoEntry.smallVideoEntity.setIs_follow(finalAction == 1);
                                    }
                                }
                                videoAdapter.setFollowRefreshPending(true);
                                recyclerView.getAdapter().notifyDataSetChanged();
                                ToastUtils.show(getContext(), finalAction == 1 ? "关注成功" : "取消成功", Toast.LENGTH_SHORT);
                            } else {
                                Toast.makeText(LitePalApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                            }
                            // The attention event is reported whenever the reply parses as JSON,
                            // whatever its code.
                            SmallVideoEventReport.reportAttention(finalAction, obj);//上报 点击关注或取消关注
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadDrawAds() {
        RewardAdManager.getInstance().loadDrawVideoAd(new DrawVideoAdLoader(this));
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a pending ad load does not
     * keep a destroyed fragment alive.
     */
    private static class DrawVideoAdLoader implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        private WeakReference<SmallVideoAttentionFragment> fragmentRef;
        private int insertOffset;
        private int offsetSeed;

        /**
         * insertOffset is the slot for the first ad, measured from loadMoreOffset; each later
         * rendered ad moves it further along.
         */
        DrawVideoAdLoader(SmallVideoAttentionFragment fragment) {
            offsetSeed = RewardAdManager.getDrawSlotId();
            this.insertOffset = RewardAdManager.getSafeSlotPosition(offsetSeed);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoad(List<UnionDrawVideoAd> list) {
            // Returns without touching the fragment if it has already been collected.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            SmallVideoAttentionFragment smallVideoAttentionFragment = fragmentRef.get();
            smallVideoAttentionFragment.setLoading(false);
            Logger.error("fetchDrawFeedAd", " list.size=" + list.size());
            if (list == null || list.isEmpty()) {
                Logger.error("fetchDrawFeedAd", " ad is null!");
                return;
            }
            // Ads are not inserted when they load; each one enters the list only when its render
            // succeeds, in whatever order the renders finish.
            for (int i = 0; i < list.size(); i++) {
                UnionDrawVideoAd ad = list.get(i);
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdClick(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.error("fetchDrawFeedAd", "onRenderSuccess");
                        // Insertion uses the current insertOffset; the offset then grows by
                        // another slot value plus one, so consecutive ads are separated by at
                        // least one item.
                        addAdEntry(insertOffset, ad);
                        insertOffset += RewardAdManager.getSafeSlotPosition(offsetSeed) + 1;
                        // The whole adapter is refreshed because insertion shifts every later
                        // position.
                        fragmentRef.get().videoAdapter.setAdPaused(true);
                        fragmentRef.get().videoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Log.e("DrawVideoActivity", code + " : " + msg);
                Logger.info("fetchDrawFeedAd", "视频信息流广告加载失败" + ",code :" + code + ", msg :" + msg);
            }
        }

        private void addAdEntry(int insertPosition, UnionDrawVideoAd ad) {
            if (fragmentRef.get().videoList == null) {
                return;
            }
            //插入广告成功
            if (fragmentRef.get().loadMoreOffset + insertPosition <= fragmentRef.get().videoList.size()) {
                Logger.info("fetchDrawFeedAd", "insertPosition:" + (fragmentRef.get().loadMoreOffset + insertPosition));
                fragmentRef.get().videoList.add(fragmentRef.get().loadMoreOffset + insertPosition, new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ad));
            }
        }
    }

    private void onVideoListLoaded(final boolean isLoadMore, final String response) {
        Logger.info("bobge", "getSmallAttentionVideoList E OnSucceed:" + response);
        try {
            noNetFrameLayout.set404Visiable(false);
            recyclerView.setVisibility(View.VISIBLE);
            JSONObject jo = new JSONObject(response);
            JSONArray jsonArray = jo.getJSONArray("data");
            Gson gson = new Gson();
            Type type = new TypeToken<List<SmallVideoEntity>>() {
            }.getType();
            // Only the "data" array is read; a missing key throws JSONException, and the catch
            // below ends the loading state.
            List<SmallVideoEntity> feedList = gson.fromJson(jsonArray.toString(), type);
            if (feedList == null) {
                return;
            }
            // Must be set before updateVideoList changes the list, since it marks where this batch
            // starts for later ad insertion.
            if (isLoadMore) {
                loadMoreOffset = videoList.size();//加载更多的话，偏移量是视频列表长度
            } else {
                loadMoreOffset = 0;//刷新使用，不加偏移量
            }
            newVideoList.clear();
            for (int i = 0; i < feedList.size(); i++) {
                feedList.get(i).setTab_option("attention");
                // Each item is tagged with the "attention" tab option and wrapped as a plain video
                // entry, so it can share the list with ad entries.
                newVideoList.add(new VideoAdEntity(feedList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
            }
            // An empty page shows the "no attention" message only on refresh; on load-more it
            // shows the end tip only when the user has reached the very last item.
            if (feedList.size() <= 0) {
                if (!isLoadMore) {//刷新
                    emptyTextView.setText(getString(R.string.small_video_no_attention));
                    emptyTextView.setVisibility(View.VISIBLE);
                }
                if (showNoMoreTip) {
                    showNoMoreTip = false;
                    toast.setText("暂无更多关注内容");
                    toast.show();
                }
            } else {
                emptyTextView.setText("");
                emptyTextView.setVisibility(View.GONE);
            }
            // Only a successful load-more advances the page; a refresh leaves pageNumber at 1.
            if (isLoadMore) {
                pageNumber++;
            }
            setLoading(false);
            updateVideoList(isLoadMore);//处理混插广告和视频2个集合内容
            // Ads are fetched only for batches of at least 3 videos, and not when ad frequency is
            // reduced.
            if (feedList.size() >= 3 && !AppConfig2.isReduceAdFrequency()) {
                loadDrawAds();
            }
        } catch (Exception e) {
            setLoading(false);
            Logger.error("SmallVideoAttentionFragment", "loadData error:" + e.getMessage());
        }
    }

    public void playCurrentVideo() {
        try {
            Logger.info("bobge", "handlePlay" + needRefresh);
            // Returns without acting if the views are not set up yet, a reload is pending, or
            // there is no network.
            if (layoutManager == null || snapHelper == null) {
                return;
            }
            if (needRefresh) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                return;
            }
            View snapView = snapHelper.findSnapView(layoutManager);
            // Repeated idle events on the same page return here, so the playing video is not
            // restarted.
            if (snapView == currentSnapView) {
                return;
            }
            currentSnapView = snapView;
            // All players are released and the reward countdown is stopped before the new item
            // starts, so only one video or ad runs at a time.
            Jzvd.releaseAllVideos();
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(currentSnapView);
            releaseAdTimerTask();
            if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                if (!NetworkUtils.isWifi(getActivity())) {
                    if (!Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                        ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.showWifiDialog();
                    }
                }
                ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.startVideo();
                ReadRewardManager.resetTimeLimit();
                // 当前播放的视频
                if (viewHolder.getLayoutPosition() < videoList.size()) {//防止mRecyclerView不是连续数据，索引越界
                    SmallVideoEntity currentVideo = videoList.get(viewHolder.getLayoutPosition()).smallVideoEntity;
                    // The direction is taken as "up" when the index grows; for example, going from
                    // 3 to 4 reports a slide up, and going from 4 to 3 reports the opposite.
                    boolean isSlideUp = lastPlayPosition < viewHolder.getLayoutPosition();
                    // 上次播放的视频关闭
                    SmallVideoEntity lastVideo = lastPlayPosition < videoList.size() ? videoList.get(lastPlayPosition).smallVideoEntity : null;
                    if (lastVideo != null) {
                        SmallVideoEventReport.reportSlide(lastVideo.get_id(), currentVideo, isSlideUp);
                    }
                    // 当前播放的视频
                    SmallVideoEventReport.reportPlay(currentVideo, true);
                    // 更新播放的位置
                    lastPlayPosition = viewHolder.getLayoutPosition();
                }
            } else if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoAdHolder) {
                ReadRewardManager.resetTimeLimit();
                //广告处理
                final ListVideoAdapter.VideoAdHolder vh = ((ListVideoAdapter.VideoAdHolder) viewHolder);
                int position = viewHolder.getLayoutPosition();
                // Ad entries carry the ad object in ads; render() is called each time the ad page
                // is snapped to.
                final UnionDrawVideoAd ad = videoList.get(position).ads;
                //播放视频
                if (null != ad) {
                    ad.render();
                }
                // The reward countdown may start only for an ad page, subject to the checks in
                // showRewardVideoAd.
                showRewardVideoAd(viewHolder, vh, ad);//显示广告激励
            }
        } catch (Exception e) {
            Logger.error("SmallVideoAttentionFragment", "handlePlay error:" + e.getMessage());
        }
    }

    //更新视频列表，处理刷新和加载操作
    private void updateVideoList(boolean isLoadMore) {
        try {
            // A refresh replaces the list; load-more appends after the existing items.
            if (!isLoadMore) {
                videoList.clear();
            }
            if (pendingAdapterRefresh) {
                videoAdapter.setAutoPlayPending(pendingAdapterRefresh);
                pendingAdapterRefresh = false;
            }
            // Cached videos passed in from the caller come before the fetched page, and the
            // adapter is told where the user entered the list.
            if (tempVideoList != null && tempVideoList.size() > 0) {
                videoList.addAll(tempVideoList);
                videoAdapter.setInitPosition(initPosition);
            }
            videoList.addAll(newVideoList);
            recyclerView.getAdapter().notifyDataSetChanged();
            // Scrolls to the entry item only after notifyDataSetChanged, then empties the cache so
            // later loads neither prepend it again nor scroll again.
            if (tempVideoList != null && tempVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                tempVideoList.clear();
            }
            autoLoadMoreAdapter.finishLoading();
        } catch (Exception e) {
            Logger.error("bobge", "handleDataList error:" + e.getMessage());
        }
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // One flag setter for both the request guard and the load-more guard, and it also turns
        // the pull-to-refresh spinner on or off.
        this.isLoadingMore = isLoading;
        swipeRefreshLayout.setRefreshing(isLoading);//是否关闭下拉刷新
    }

    private void initViews(View view) {
        emptyTextView = view.findViewById(R.id.tv_no_content);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        noNetFrameLayout = view.findViewById(R.id.net_frame_layout);
        noNetFrameLayout.setRefreshListener(new NoNetFrameLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadVideoList(false);
            }
        });
        recyclerView = view.findViewById(R.id.small_video_recycler);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // videoList lives on the fragment, so it keeps its contents when the view is recreated;
        // the new adapter is bound to the same list.
        if (videoList == null) {
            videoList = new ArrayList<VideoAdEntity>();
        }
        newVideoList = new ArrayList<>();

        //视频列表
        videoAdapter = new ListVideoAdapter(getContext(), videoList);
        //加载更多
        autoLoadMoreAdapter = new AutoLoadMoreAdapter(getContext(), videoAdapter);
        // The RecyclerView holds the wrapper, so recyclerView.getAdapter() calls elsewhere reach
        // AutoLoadMoreAdapter, while ad state and data calls go to videoAdapter.
        recyclerView.setAdapter(autoLoadMoreAdapter);
        // A single reusable toast, so repeated tips replace each other instead of stacking; it is
        // cancelled in onDestroyView.
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
    }

    private void checkLoadMore() {
        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        Logger.info("bobge", "isLoadMore: " + ((findLastVisibleItemPosition >= itemCount - 5) + "isLoadingMore:" + isLoadingMore));
        // The load starts within 5 items of the end. With 20 items, a last visible index of 15
        // triggers it; the end tip arms only at index 19.
        if (findLastVisibleItemPosition >= (itemCount - 5)) {
            showNoMoreTip = findLastVisibleItemPosition >= itemCount - 1;
            if (!isLoadingMore) {
                isLoadingMore = true;
                Logger.info("bobge", "addOnScrollListener onLoadMore ");
                loadVideoList(true);
            }
        }
    }

    private void showRewardVideoAd(RecyclerView.ViewHolder viewHolder, ListVideoAdapter.VideoAdHolder videoAdHolder, final UnionDrawVideoAd ad) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            Logger.info("RewardVideo", "未登陆不激励");
            return;
        }
        // getAdapterPosition indexes videoList directly, the same position mapping used everywhere
        // else in this fragment.
        int position = clickedAdPosition = viewHolder.getAdapterPosition();
        // An ad that was already exposed, and whose timer is not showing, earns nothing again.
        if (videoList.get(position).isExplosured == true
                && videoAdHolder.timerLayout.getVisibility() == View.GONE) {
            Logger.info("RewardVideo", "已曝光不激励");
            return;
        }
        // A maxClipLength of 0 turns the ad reward off completely.
        if (AppConfig2.maxClipLength == 0) {
            Logger.info("RewardVideo", "200个广告之后无奖励");
            return;
        }

        videoAdHolder.timerLayout.setVisibility(View.GONE);
        String interval = AppConfig2.smallVideoAdTime;
        if (StringUtils.isEmpty(interval)) {
            Logger.info("RewardVideo", "interval is empty");
            return;
        }
        Integer int1 = Integer.valueOf(interval);
        // smallVideoAdTime is in seconds. For example, "30" allows a new countdown only if at
        // least 30000 ms have passed since the time stored when the last reward finished; the
        // stored default of 0 lets the first one through.
        if (System.currentTimeMillis() - PrefsHelper.getLong("file_ad_video", "key_ad_video", 0) >= int1 * 1000) {
            int totalTime = (int) ad.getVideoDuration();
            // When the ad reports a duration of 0, the countdown falls back to 14 seconds.
            if (totalTime == 0) {
                totalTime = 14;
            }
            final int cdTime = totalTime;
            videoAdapter.setAdCountdown(cdTime, videoAdHolder);
            videoAdapter.showAdCoinHint(videoAdHolder);
            videoAdHolder.timerLayout.setVisibility(View.VISIBLE);
            if (countDownTimer == null) {
                //广告倒计时
                countDownTimer = new AdCountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        adPlayCount++;
                        //设置倒计时
                        videoAdapter.setAdCountdown(cdTime - adPlayCount, videoAdHolder);
                        // With cdTime 14, the display counts 13 down to 0 and then -1; the 15th
                        // tick, where adPlayCount is 15, triggers the reward.
                        if (adPlayCount > cdTime) {//倒计时结束
                            onFinish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Storing the finish time starts the spacing window that the interval
                        // check above enforces, and this value persists across launches.
                        lastAdShowTime = System.currentTimeMillis();
                        PrefsHelper.putLong("file_ad_video", "key_ad_video", lastAdShowTime);
                        videoAdHolder.timerLayout.setVisibility(View.GONE);
                        releaseAdTimerTask();
                        //上报奖励
                        UserAccountManager.getInstance().reportAdReward("small_video_ad");
                    }
                };
            }
            countDownTimer.start();
        }
    }

    public void loadVideoList(final boolean isLoadMore) {
        // Refuses a new request while one is in flight; isLoading is cleared by setLoading(false)
        // on success or error.
        if (isLoading) return;
        isLoading = true;
        if (!isLoadMore) {
            videoAdapter.setInitPosition(0);
            swipeRefreshLayout.setRefreshing(true);
            pageNumber = 1;//加载页码重置为从1开始
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("count", pageSize);
        // A refresh sends page 1. A load-more sends pageNumber + 1; for example, with pageNumber 2
        // it requests page 3, and pageNumber becomes 3 on success.
        params.put("page", isLoadMore ? pageNumber + 1 : pageNumber);
        RetrofitHttpManager.post("http://api.videofeed.example/content/video/follow/list")
                .params(params).execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showLoadError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(final String response) {
                        onVideoListLoaded(isLoadMore, response);
                    }
                });
    }

    private void loadCurrentNetType() {
        ConnectivityManager connectivityManager;
        NetworkInfo curNetworkInfo;
        try {
            // Runs in onCreate, where getContext() is normally available; any failure leaves
            // netType at 0 and is only logged.
            connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            curNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (curNetworkInfo != null) {
                if (curNetworkInfo.isAvailable()) {
                    netType = curNetworkInfo.getType();
                }
            }
        } catch (Exception e) {
            Logger.error("bobge", "getCurrentNetStatus error:" + e.getMessage());
        }
    }

    private boolean hasCachedVideos() {
        // True only for a non-null, non-empty list of cached videos passed in through newInstance.
        return tempVideoList != null && tempVideoList.size() != 0;
    }

    private boolean checkNetworkAvailable() {
        boolean flag = false;
        // Switches between the no-network layout and the normal one; it returns true when a
        // network is available.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            noNetFrameLayout.set404Visiable(true);
            emptyTextView.setVisibility(View.GONE);
        } else {
            noNetFrameLayout.set404Visiable(false);
            flag = true;
        }
        return flag;
    }

    private void likeVideo(final int to_position, final SmallVideoEntity obj) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            LoginHelper.showLoginDialog(getContext());
            return;
        }
        // The request toggles the state: 0 removes the like, 1 adds it.
        final int action = obj.isIs_like() == true ? 0 : 1;
        Logger.info("likeVideoOnSucceed action", "" + action);
        PostRequest request = RetrofitHttpManager
                .post("http://api.videofeed.example/content/video/like");
        request.params("action", action + "");
        request.params("video_id", obj.get_id());
        request
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.info("likeVideoOnFailed", e.getMessage());
                    }

                    @Override
                    public void onSuccess(final String response) {
                        Logger.info("likeVideoOnSucceed", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // A new toast is built per reply here, not the shared field, so this
                            // one is not cancelled in onDestroyView.
                            Toast toast = Toast.makeText(LitePalApplication.getContext(), null, Toast.LENGTH_SHORT);
                            if (code == 0) {//请求成功
                                // The local copy is adjusted by one against the current state
                                // before the state is flipped, so count and flag stay consistent;
                                // for example, 10 liked becomes 9 unliked.
                                int like_count = obj.getLike_count();
                                if (obj.isIs_like() == true) {
                                    like_count--;
                                    toast.setText("取消成功");
                                    toast.show();
                                } else {
                                    like_count++;
                                    toast.setText("点赞成功");
                                    toast.show();
                                }
                                Logger.info("likeVideoOnSucceed like_count", like_count + "");
                                obj.setLike_count(like_count);
                                obj.setIs_like(obj.isIs_like() == true ? false : true);
                            } else {
                                Toast.makeText(LitePalApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                            }
                            // The like event is reported and the row redrawn whenever the reply
                            // parses as JSON, even when the server code is not 0.
                            SmallVideoEventReport.reportLike(action, obj);
                            videoAdapter.requestLikeRefresh();
                            // Uses the position captured at click time, so an ad inserted in
                            // between would redraw a different row.
                            recyclerView.getAdapter().notifyItemChanged(to_position, 1);//只更新点赞信息
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
