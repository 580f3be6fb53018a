/*
 * Shows a vertically paging feed of short videos, with draw video ads mixed in, and handles
 * playback, liking, following and paging for it. onViewCreated asks for the first page, and
 * onVideoListSucceed parses it into VideoAdEntity items. handleDataList then merges those items
 * into videoList, the one list that ListVideoAdapter draws from through the AutoLoadMoreAdapter
 * wrapper. After a page arrives, loadFeedAds may fetch ads, and AdLoadCallback inserts them into
 * the same list relative to adInsertOffset. Each time scrolling settles, handlePlay either starts
 * the snapped video or runs the reward countdown for a snapped ad, and checkLoadMore asks for the
 * next page. The isLoading flag lets only one list request run at a time, and like and follow
 * changes reach the shared entries from network replies and from EventBus events.
 */
package com.lannevel.box.home.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.lannevel.box.home.HomeActivity;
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
import app.core.EventMessage2;
import app.core.LikeFollowEvent;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.PrefsHelper;
import app.core.ReadRewardManager;
import app.core.DensityUtils3;
import app.core.ShareDialogManager;
import app.core.SmallVideoEventReport;
import app.core.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import app.core.ErrorHandler;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

/**
 * Fields are public because the static AdLoadCallback reads videoList, adInsertOffset and adapter
 * through its weak reference.
 */
public class SmallVideoRecommendFragment extends BaseVideoFloatFragment {
    public VSwipeRefreshLayout swipeRefresh;
    public PagerSnapHelper snapHelper;
    /**
     * Set together with isLoading by setLoading, and set early by checkLoadMore so that repeated
     * idle scroll events don't keep starting page requests.
     */
    public boolean isLoadingMore = false;
    public CustomLinearLayoutManager layoutManager;
    /**
     * Index in videoList of the video that was last started; handlePlay uses it as the item the
     * user slid away from.
     */
    public int lastPlayPosition = 0;
    public ListVideoAdapter adapter;
    public AutoLoadMoreAdapter loadMoreAdapter;
    /**
     * Time at which the last reward countdown finished; it is also saved under key_ad_video, which
     * is what showRewardAd actually reads.
     */
    public long lastAdShowTime = 0;
    /**
     * Snapped view that handlePlay last acted on; a later idle scroll that lands on the same view
     * is ignored, so clearing this field forces a restart.
     */
    public View currentSnapView;
    /**
     * Adapter position of the ad that showRewardAd is currently checking.
     */
    public int adPosition = -1;
    /**
     * EmptyHandler ignores every message; its queue is only cleared in onDestroyView.
     */
    public Handler handler = new EmptyHandler();
    /**
     * Seconds counted by the running ad countdown; stopAdTimer puts it back to zero.
     */
    public int adPlayedCount = 0;
    /**
     * The one active reward countdown, or null when none is running.
     */
    public AdCountDownTimer adCountDownTimer;
    /**
     * Set by pull to refresh and used once in handleDataList to ask the adapter to auto play.
     */
    public boolean refreshPending;
    /**
     * While true, requestVideoList returns at once and the touch listener swallows every touch on
     * the list.
     */
    public boolean isLoading;
    public String clickFrom;
    /**
     * Passed to ListVideoAdapter in initViews and always changed in place, so the adapter sees
     * every addition, insertion and clear without a new list being handed over.
     */
    public List<VideoAdEntity> videoList;
    // 通过参数传过来的视频列表
    public List<VideoAdEntity> tempVideoList;
    /**
     * Size of videoList before the current page is added; ad slot positions count from this index,
     * so ads land inside the newest page.
     */
    public int adInsertOffset = 0;
    public NoNetFrameLayout noNetLayout;
    public RecyclerView recyclerView;
    /**
     * Index to scroll to once the list passed in the arguments has been shown.
     */
    public int initPosition;
    public  int videoMoreHeightCount = 0;//高度接近屏幕的视频数量，大于视频总数 50% 的时候 isVideoHeightBig 为 true
    /**
     * Created on the first resume and reused on later ones.
     */
    public SmallVideoExposureReport exposureReport;

    /**
     * The argument keys written here must match the ones onCreate reads; the cast throws
     * ClassCastException if the given list isn't Serializable.
     */
    public static SmallVideoRecommendFragment newInstance(int position, List<VideoAdEntity> tempVideoList1, String clickfrom) {
        SmallVideoRecommendFragment fragment = new SmallVideoRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("initPosition", position);
        args.putSerializable("tempVideoList", (Serializable) tempVideoList1);
        args.putString("click_from", clickfrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("jdoe", "request getInitPosition :" + initPosition);
        // getArguments() is null unless arguments were set, so this fragment has to be built
        // through newInstance.
        initPosition = getArguments().getInt("initPosition", 0);
        tempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView so that each created view has exactly
        // one registration; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.recommend_video_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Leaves any full-screen player state before the views are torn down, then releases every
        // player once super has run.
        Jzvd.backPress();
        super.onDestroyView();
        Jzvd.releaseAllVideos();
        // Drops any queued messages so none are handled after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (currentSnapView != null) {
            currentSnapView = null;
        }
        EventBus.getDefault().unregister(this);//注销监听
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeFollowEvent event) {
        Logger.info("SmallVideoRecommendFragment", "onMessageEvent code=" + event.code);
        switch (event.code) {
            case 10://点赞
                String value = event.value;
                Logger.info("SmallVideoRecommendFragment", "onMessageEvent value=" + value + "==" + videoList.size());
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).smallVideoEntity != null &&
                            value.equals(videoList.get(i).smallVideoEntity.get_id())) {
                        Logger.info("SmallVideoRecommendFragment", "onMessageEvent mRecyclerView.getAdapter().notifyItemChanged");
                        videoList.get(i).smallVideoEntity.setIs_like(event.isLike);
                        // The count moves by one in the direction of the new state, so a count of
                        // 5 with isLike true becomes 6.
                        if (event.isLike) {
                            videoList.get(i).smallVideoEntity.setLike_count(videoList.get(i).smallVideoEntity.getLike_count() + 1);
                        } else {
                            videoList.get(i).smallVideoEntity.setLike_count(videoList.get(i).smallVideoEntity.getLike_count() - 1);
                        }
                        adapter.requestLikeRefresh();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                break;
            case 11://关注
                String value1 = event.value;
                Logger.info("SmallVideoRecommendFragment", "onMessageEvent value=" + value1 + "==" + event.isFollow);
                if (TextUtils.isEmpty(value1)) {
                    return;
                }
                // Follow updates match on author id, so every video by the same author in the
                // adapter's list takes the new state.
                if (adapter == null || adapter.getVideoList() == null) {
                    return;
                }
                for (int i = 0; i < adapter.getVideoList().size(); i++) {
                    if (adapter.getVideoList().get(i).smallVideoEntity == null) {
                        continue;
                    }
                    Logger.info("SmallVideoRecommendFragment",
                            "" + adapter.getVideoList().get(i).smallVideoEntity.getAuthor_id());
                    if (adapter.getVideoList().get(i) != null &&
                            value1.equals(adapter.getVideoList().get(i).smallVideoEntity.getAuthor_id())) {
                        Logger.info("SmallVideoRecommendFragment", "onMessageEvent mRecyclerView.getAdapter().notifyItemChanged");
                        adapter.getVideoList().get(i).smallVideoEntity.setIs_follow(event.isFollow);
                        adapter.setFollowRefreshPending(true);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        Jzvd.backPress();
        super.onPause();
        stopAdTimer();
        try {
            Jzvd.goOnPlayOnPause();
            // Reports the item still on screen and then detaches the listener; reportExposure
            // attaches it again on resume.
            releaseExposureReport();
        } catch (Exception e) {
            Logger.error("SmallVideoRecommendFragment", "Jzvd.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            Logger.info("SmallVideoRecommendFragment", "recommend onResume");
            Jzvd.goOnPlayOnResume();
            reportExposure();
        } catch (Exception e) {
            Logger.error("SmallVideoRecommendFragment", "onResume error:" + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        // Turns the floating player off before the base class runs its own start logic.
        setFloatWindowEnabled(false);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When a list came in through the arguments, the first request runs in load-more mode, so
        // the list isn't cleared, no refresh spinner shows and handleDataList puts the passed
        // items in front of the fetched page.
        boolean hadCache = hasCachedList();
        requestVideoList(hadCache);
        setupListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        setFloatWindowEnabled(false);
        Logger.info("SmallVideoRecommendFragment", " isVisible" + isVisible);
        stopAdTimer();
        if (isVisible) {
            handlePlay();
        } else {
            // When switching away, release playback and clear currentSnapView to force re-launch on return
            currentSnapView = null;
            // With currentSnapView cleared, the next handlePlay treats the same snapped view as
            // new and starts it again.
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * 标记首次进入主页
     */
    public final void markFirstEnterHome(int position) {
        // The flag defaults to true and is only set to false here, for a guest or a user who is
        // not logged in, when the item at position 1 is played; a logged-in user keeps it true.
        boolean isFirst = PrefsHelper.getBoolean("file_user_data", "is_first_enter_home", true);
        if (isFirst && position == 1) {
            // 首次进入时，用户是游客或未登录时清除标记
            if (UserAccountManager.isTourists || !UserAccountManager.getInstance().isLoggedIn()) {
                PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", false);
            }
        }
    }

    public final void reportExposure() {
        if (exposureReport == null) {
            exposureReport = new SmallVideoExposureReport(recyclerView, adapter);
        }
        // Attaches the exposure listener under this page's name; releaseExposureReport undoes this
        // on pause.
        exposureReport.addAttachListener(getPageName());
    }

    public final void releaseExposureReport() {
        if (exposureReport != null) {
            exposureReport.reportLastAttachedView();
            exposureReport.removeAttachListener();
        }
    }

    public final void stopAdTimer() {
        // The counter is reset only when a timer existed; with no timer nothing changes.
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
            adCountDownTimer = null;
            adPlayedCount = 0;
        }
    }

    /**
     * Called from handlePlay when an ad is snapped; the checks run in order and each one can end
     * the call before any countdown starts.
     */
    public final void showRewardAd(RecyclerView.ViewHolder holder, ListVideoAdapter.VideoAdHolder
            adHolder, UnionDrawVideoAd item) {
        //只能登录之后才能激励
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            Logger.info("RewardVideo", "未登陆不激励");
            return;
        }
        // Stored so that the exposure check below and any later logic refer to this ad's entry in
        // videoList.
        adPosition = holder.getAdapterPosition();
        // An ad already exposed whose timer is hidden has been handled before and gets no new
        // countdown.
        if (videoList.get(adPosition).isExplosured && adHolder.timerLayout.getVisibility() == View.GONE) {
            Logger.info("RewardVideo", "已曝光不激励");
            return;
        }
        if (AppConfig2.maxClipLength == 0) {
            Logger.info("RewardVideo", "200个广告之后无奖励");
            return;
        }
        // The timer is hidden before the interval checks, so it stays hidden whenever the interval
        // is empty or has not yet passed.
        adHolder.timerLayout.setVisibility(View.GONE);
        String interval = AppConfig2.smallVideoAdTime;
        if (StringUtils.isEmpty(interval)) {
            Logger.info("RewardVideo", "interval is empty");
            return;
        }
        // The configured gap is read as whole seconds; a value that is not a number throws here,
        // and handlePlay catches it.
        Integer smallVideoAdTime = Integer.valueOf(interval);
        long lastPlayTime = PrefsHelper.getLong("file_ad_video", "key_ad_video", 0L);
        // Example: gap "30" and a countdown that finished 20 s ago gives 20000 < 30000, so no new
        // countdown starts.
        if ((System.currentTimeMillis() - lastPlayTime) >= smallVideoAdTime * 1000) {
            int drawAdDuration = (int) item.getVideoDuration();
            // Zero from the ad is replaced with 14 seconds, so the countdown always has something
            // to count.
            if (drawAdDuration == 0) {
                drawAdDuration = 14;
            }
            final int duration = drawAdDuration;
            adapter.setAdCountdown(duration, adHolder);
            adapter.showAdCoinHint(adHolder);
            adHolder.timerLayout.setVisibility(View.VISIBLE);
            // If a timer is still set, start() runs that earlier timer again, whose callbacks use
            // the duration and holder that existed when it was created.
            if (adCountDownTimer == null) {
                // The total is so large that the timer never ends by itself; onTick ends it by
                // calling onFinish.
                adCountDownTimer = new AdCountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long l) {
                        adPlayedCount++;
                        adapter.setAdCountdown(duration - adPlayedCount, adHolder);
                        // With a duration of 14, ticks show 13 down to 0, and the 15th tick makes
                        // adPlayedCount 15, which ends the countdown.
                        if (adPlayedCount > duration) {
                            onFinish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        lastAdShowTime = System.currentTimeMillis();
                        PrefsHelper.putLong("file_ad_video", "key_ad_video", lastAdShowTime);
                        adHolder.timerLayout.setVisibility(View.GONE);
                        // Clears the timer and the counter before the reward is reported, so a
                        // later snap starts from zero.
                        stopAdTimer();
                        UserAccountManager.getInstance().reportAdReward("small_video_ad");
                    }
                };
            }
            adCountDownTimer.start();
        }
    }

    public final void followAuthor(int position, SmallVideoEntity bean) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            LoginHelper.showLoginDialog(getContext());
            return;
        }
        // The request asks for the opposite of the current state: 1 to follow, 0 to unfollow.
        int like;
        if (bean.isIs_follow()) {
            like = 0;
        } else {
            like = 1;
        }
        Logger.info("AttentionVideoOnSucceed action", "" + like);
        final String authorId = bean.getAuthor_id();
        String _id = bean.get_id();
        PostRequest request = RetrofitHttpManager.post("http://api.example/content/user/follow")
                .params("action", "" + like).params("follow_id", authorId).params("from_item_id", _id);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.info("attentionVideoOnFailed", e.getMessage());
                ToastUtils.show(LitePalApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("attentionVideoOnSucceed", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Code 0 means success. Every video by this author takes the requested follow state.
                    if (code == 0) {
                        for (VideoAdEntity item : videoList) {
                            if (item.smallVideoEntity != null && item.smallVideoEntity.getAuthor_id().equals(authorId)) {
                                item.smallVideoEntity.setIs_follow(like == 1);
                            }
                        }
                        adapter.setFollowRefreshPending(true);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        ToastUtils.show(LitePalApplication.getContext(), like == 1 ? "关注成功" : "取消成功", Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(LitePalApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                    }
                    // Reported whenever the reply parses, whatever the code; a reply that doesn't
                    // parse is only printed.
                    SmallVideoEventReport.reportAttention(like, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载失败的无网络界面 以及列表的刷新 监听等.
     */
    public final void setupListeners() {
        // Paging and retry from the footer both ask for the next page without clearing the list.
        loadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.debug("jdoe", "onLoadMore ");
                requestVideoList(true);
            }

            @Override
            public void onRetry() {
                Logger.debug("SmallVideoRecommendFragment", "onRetry ");
                requestVideoList(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Work is done only when scrolling stops, once per settle, rather than on each
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handlePlay();
                    checkLoadMore();
                    // Only a parent VideoTabFragment gets the forced-ad trigger; any other parent
                    // is skipped.
                    if (getParentFragment() != null &&
                            (getParentFragment() instanceof VideoTabFragment)) {
                        ((VideoTabFragment) getParentFragment()).triggerForceAd();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                Logger.error("SmallVideoRecommendFragment", "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Logger.error("SmallVideoRecommendFragment", "onChildViewDetachedFromWindow");
            }
        });
        // Returning true consumes the touch, so the list can't be scrolled while a request is
        // running.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoading) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marked before the request so handleDataList can hand it to the adapter when the
                // fresh page arrives.
                refreshPending = true;
                requestVideoList(false);
            }
        });
        // Closing is left to the adapter's callback; it ends the host activity.
        adapter.setFinishCallback(new ListVideoAdapter.FinishCallback() {
            @Override
            public void finish() {
                getActivity().finish();
            }
        });
        // Like and follow go through this fragment's request methods; share is passed straight to
        // the share dialog.
        adapter.setActionListener(new ListVideoAdapter.ItemActionListener() {
            @Override
            public void onLikeClick(int position, SmallVideoEntity bean) {
                likeVideo(position, bean);
            }

            @Override
            public void onShareClick(int position, SmallVideoEntity bean) {
                ShareDialogManager.shareVideo(bean);
            }

            @Override
            public void onFollowClick(int position, SmallVideoEntity bean) {
                followAuthor(position, bean);
            }
        });
    }

    /**
     * Runs on the list request's success callback; isLoadMore decides whether the page is appended
     * to videoList or replaces it.
     */
    public final void onVideoListSucceed(final boolean isLoadMore, String response) {
        Logger.info("jdoe", "getSmallVideoList E OnSucceed:" + response);
        try {
            noNetLayout.set404Visiable(false);
            recyclerView.setVisibility(View.VISIBLE);
            // A reply without a data array throws here and ends in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Type type = new TypeToken<List<SmallVideoEntity>>() {
            }.getType();
            // This local list shadows the field of the same name; the field, holding the list
            // passed in the arguments, is only used by handleDataList.
            List<SmallVideoEntity> tempVideoList = new Gson().fromJson(jsonArray.toString(), type);
            if (tempVideoList == null) {
                return;
            }
            Logger.info("SmallVideoRecommendFragment", "tempVideoList.size()=" + tempVideoList.size());
            // 广告插入的位置偏移量
            if (isLoadMore) { // 在原来基础上加载
                // Example: 20 entries already shown means ads for this page are placed from index
                // 20 on.
                adInsertOffset = videoList.size();
            } else {
                adInsertOffset = 0;
            }
            // newVideoList holds only the latest page and is refilled on every reply.
            newVideoList.clear();
            // The flag below weighs this page alone, so the count starts again.
            videoMoreHeightCount = 0;
            for (int i = 0; i < tempVideoList.size(); i++) {
                //从 video_info 里面获取视频的宽高信息
                countHeightBig(tempVideoList.get(i).getVideo_info());
                tempVideoList.get(i).setTab_option("recommend");
                newVideoList.add(new VideoAdEntity(tempVideoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
            }
            Logger.info("videoSize", "videoMoreHeightCount=" + videoMoreHeightCount +
                    " isVideoHeightBig=" + (videoMoreHeightCount >= tempVideoList.size() / 2));
            // Integer division rounds down: with 9 videos, 9 / 2 = 4, so 4 tall videos are enough,
            // and an empty page gives 0 >= 0, which sets the flag.
            if (videoMoreHeightCount >= tempVideoList.size() / 2) {
                HomeActivity.isVideoHeightBig = true;
            } else {
                HomeActivity.isVideoHeightBig = false;
            }
            // Posts 0 when most videos are tall and 1 otherwise, so other screens can follow the
            // flag.
            EventBus.getDefault().post(new EventMessage2(HomeActivity.isVideoHeightBig ? 0 : 1));
            // Cleared before the merge so a scroll-triggered request can start once the new items
            // are in place.
            setLoading(false);
            handleDataList(isLoadMore);
            // Ads are requested only when the config doesn't ask for fewer ads.
            if (!AppConfig2.isReduceAdFrequency()) { // 不降低广告频率
                loadFeedAds();
            }

        } catch (Exception e) {
            // A parse error only clears the loading state and logs; the list on screen stays as it
            // was.
            setLoading(false);
            Logger.error("SmallVideoRecommendFragment", "loadData error:" + e.getMessage());
        }
    }

    /**
     * Runs on the list request's error callback.
     */
    public final void onVideoListFailed(ApiException e) {
        Logger.info("jdoe", "getSmallVideoList OnFailed:" + e.getMessage());
        // Shows the no-network layout in place of the list; its retry button starts a full reload.
        noNetLayout.set404Visiable(true);
        Jzvd.releaseAllVideos();
        recyclerView.setVisibility(View.GONE);
        setLoading(false);
        loadMoreAdapter.finishLoading();
        ErrorHandler.reportLoadError(e);
    }

    public final void handleDataList(boolean isLoadMore) {
        try {
            // A full reload empties the shared list first, so the page replaces what was there.
            if (!isLoadMore) {
                videoList.clear();
            }
            // The refresh flag is used once and then cleared, so only the page that answers a pull
            // to refresh asks for auto play.
            if (refreshPending) {
                adapter.setAutoPlayPending(refreshPending);
                refreshPending = false;
            }
            // The list passed in the arguments goes in front of the fetched page and sets the
            // adapter's start index.
            if ((tempVideoList != null) && (tempVideoList.size() > 0)) {
                videoList.addAll(tempVideoList);
                adapter.setInitPosition(initPosition);
            }
            // Example: 3 passed items and a page of 10 give 13 entries, with the passed items at
            // indexes 0 to 2.
            videoList.addAll(newVideoList);
            // recyclerView.getAdapter() is the load-more wrapper, so the notify goes through it to
            // the video adapter.
            recyclerView.getAdapter().notifyDataSetChanged();
            //滑动到指定位置
            if ((tempVideoList != null) && (tempVideoList.size() > 0)) {
                // The scroll comes after the notify so the layout manager already knows the new
                // item count.
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                // Emptied after use so later pages don't add the passed items again.
                tempVideoList.clear();
            }
            loadMoreAdapter.finishLoading();
        } catch (Exception e) {
            Logger.error("jdoe", "handleDataList error:" + e.getMessage());
        }
    }

    @Override
    public void appendTrackParams(boolean isPlatformAd, HashMap<String, String> params) {
        // A null map is ignored; both puts use the same key, so the map keeps clickFrom, the value
        // put last.
        if (params != null) {
            params.put("local_click_from", "little_video" + "," + getPageName());
            params.put("local_click_from", clickFrom);
        }
    }

    public final void loadFeedAds() {
        // The callback keeps only a weak reference, so a slow ad load doesn't keep the fragment
        // alive.
        RewardAdManager.getInstance().loadDrawVideoAd(new AdLoadCallback(this));
    }

    /**
     * Scratch list for the page being merged; it is created in initViews and cleared on each
     * reply.
     */
    public ArrayList<VideoAdEntity> newVideoList;

    public void handlePlay() {
        try {
            Logger.info("jdoe", "handlePlay");
            // Without a layout manager, snap helper or network, no video may play, so every player
            // is released.
            if (layoutManager == null || snapHelper == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
                Jzvd.releaseAllVideos();
                return;
            }
            View cur = snapHelper.findSnapView(layoutManager);
            // The same snapped view after another idle event means the item is already running, so
            // it isn't restarted.
            if (cur == currentSnapView) {
                return;
            }
            currentSnapView = cur;
            // Any reward countdown and any player are stopped before the new item starts, so at
            // most one plays.
            stopAdTimer();
            Jzvd.releaseAllVideos();
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(currentSnapView);
            if (holder != null && holder instanceof ListVideoAdapter.VideoItemHolder) {
                // Off Wi-Fi, the data warning shows only if it hasn't been shown before.
                if (!NetworkUtils.isWifi(getActivity()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                    // 非wi-fi情况
                    ((ListVideoAdapter.VideoItemHolder) holder).videoPlayer.showWifiDialog();
                }
                ((ListVideoAdapter.VideoItemHolder) holder).videoPlayer.startVideo();
                ReadRewardManager.resetTimeLimit();
                markFirstEnterHome(holder.getLayoutPosition()); // 首次进入主页
                // A snapped position past the end of videoList, such as the load-more footer, gets
                // no reports.
                if (holder.getLayoutPosition() >= videoList.size()) {
                    return;
                }
                SmallVideoEntity smallVideoEntity = videoList.get(holder.getLayoutPosition()).smallVideoEntity;
                // Example: moving from index 3 to index 4 gives isSlideDown true, and 4 back to 3
                // gives false.
                boolean isSlideDown = (lastPlayPosition < holder.getLayoutPosition()); // 是否向下滑动
                SmallVideoEventReport.reportSlide(videoList.get(lastPlayPosition).smallVideoEntity.get_id(), smallVideoEntity, isSlideDown);
                SmallVideoEventReport.reportPlay(smallVideoEntity, true);
                lastPlayPosition = holder.getLayoutPosition();
            } else if (holder != null && holder instanceof ListVideoAdapter.VideoAdHolder) {
                ReadRewardManager.resetTimeLimit();
                ListVideoAdapter.VideoAdHolder adHolder = (ListVideoAdapter.VideoAdHolder) holder;
                int adapterPosition = holder.getLayoutPosition();
                // An ad entry holds its ad in ads; the render call ends in AdLoadCallback's render
                // listener when it succeeds.
                UnionDrawVideoAd item = videoList.get(adapterPosition).ads;
                if (item != null) {
                    item.render();
                }
                showRewardAd(holder, adHolder, item);
            }
        } catch (Exception e) {
            Logger.error("SmallVideoRecommendFragment", "handlePlay error:" + e.getMessage());
        }
    }

    /**
     * Counts a video as tall when its height, once fitted to the screen, is close to the screen
     * height; the total drives the height flag in onVideoListSucceed.
     */
    public final void countHeightBig(SmallVideoEntity.VideoInfoBean videoInfo) {
        if (videoInfo == null) {
            return;
        }
        int videoWidth = videoInfo.getWidth();
        int videoHeight = videoInfo.getHeight();
        // A zero width or height is skipped, which also keeps the division below from dividing by
        // zero.
        if (videoWidth != 0 && videoHeight != 0) {
            //手机屏幕的宽高
            final int screenHeight = DensityUtils3.getScreenHeight(getContext());
            final int screenWidth = DensityUtils3.getScreenWidth(getContext());
            int h = 0;
            // Example on a 1080x2340 screen: a 720x1280 video fits inside, so h = 1080 * 1280 /
            // 720 = 1920; a 1080x2340 video is as wide as the screen, so h = 1080 * 2340 / 1080 =
            // 2340.
            if (videoWidth >= screenWidth) {//宽度超出屏幕，用屏幕宽度做比例换算
                h = screenWidth * videoHeight / videoWidth;
            } else if (videoHeight >= screenHeight) {//高度超出屏幕，用屏幕高度
                h = screenHeight;
            } else {//在屏幕内
                h = screenWidth * videoHeight / videoWidth;
            }
            //getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) 导航栏高度
            if (h >= screenHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) / 5) {
                // Division runs before subtraction, so the limit is the screen height minus a
                // fifth of the tab height: with a 150 px tab, 2340 - 30 = 2310, so 2340 counts and
                // 1920 doesn't.
                videoMoreHeightCount++;
            }
        }
    }

    /**
     * loadMore true appends the next page; false reloads from the top, resetting the adapter's
     * start index and showing the spinner.
     */
    public final void requestVideoList(boolean loadMore) {
        // A call made while another request runs is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (!loadMore) {
            adapter.setInitPosition(0);
            swipeRefresh.setRefreshing(true);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_name", "魔音");
            String params = jsonObject.toString();
            Logger.info("jdoe", "request getSmallVideoList :" + params);
            // The body carries only the app name; no paging value is sent, so each load-more reply
            // is whatever the server returns for this body.
            PostRequest request = RetrofitHttpManager.post("http://api.example/content/video/list").upJson(params);
            request.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    onVideoListFailed(e);
                }

                @Override
                public void onSuccess(String response) {
                    // Hands the original mode through, so the reply is appended or replaces the
                    // list as asked.
                    onVideoListSucceed(loadMore, response);
                }
            });
        } catch (Exception e) {
            setLoading(false);
            Logger.error("jdoe", "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * Must run before setupListeners and before any request, because both use the views and
     * adapters built here.
     */
    public final void initViews(View rootView) {
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.swiperefreshcolor);
        noNetLayout = rootView.findViewById(R.id.net_frame_layout);
        noNetLayout.setRefreshListener(new NoNetFrameLayout.RetryListener() {
            @Override
            public void onRetry() {
                requestVideoList(false);
            }
        });
        recyclerView = rootView.findViewById(R.id.small_video_recycler);
        // The snap helper stops the list one item per page, and handlePlay asks it which item is
        // on screen.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // videoList is created only once, so entries survive a rebuilt view; newVideoList is
        // rebuilt each time.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        newVideoList = new ArrayList<>();
        adapter = new ListVideoAdapter(getContext(), videoList);
        // The load-more wrapper is what the RecyclerView holds, adding the footer that triggers
        // paging and retry.
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(), adapter);
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /**
     * Sets both flags together and matches the refresh spinner to them.
     */
    public final void setLoading(boolean loading) {
        isLoading = loading;
        isLoadingMore = loading;
        swipeRefresh.setRefreshing(loading);
    }

    /**
     * True only when the arguments carried a non-empty list.
     */
    public final boolean hasCachedList() {
        if ((tempVideoList != null) && (tempVideoList.size() != 0)) {
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "p_feed_smallvideo";
    }

    /**
     * Mirrors followAuthor: 1 asks to like and 0 to remove the like, based on the current state.
     */
    public final void likeVideo(int position, final SmallVideoEntity bean) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            LoginHelper.showLoginDialog(getContext());
            return;
        }
        int like;
        if (bean.isIs_like()) {
            like = 0;
        } else {
            like = 1;
        }
        Logger.info("likeVideoOnSucceed action", "" + like);
        String _id = bean.get_id();
        PostRequest request = RetrofitHttpManager.post("http://api.example/content/video/like")
                .params("action", "" + like).params("video_id", _id);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.info("likeVideoOnFailed", e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                Logger.info("likeVideoOnSucceed", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // On code 0 the local count and state flip: not liked with 7 likes becomes
                    // liked with 8.
                    if (code == 0) {
                        int like_count = bean.getLike_count();
                        if (bean.isIs_like()) {
                            like_count--;
                        } else {
                            like_count++;
                        }
                        Logger.info("likeVideoOnSucceed like_count", "" + like_count);
                        bean.setLike_count(like_count);
                        bean.setIs_like(!bean.isIs_like());
                    } else {
                        Toast.makeText(LitePalApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                    }
                    // The report and the list refresh run whatever the code, as long as the reply
                    // parses.
                    SmallVideoEventReport.reportLike(like, bean);
                    adapter.requestLikeRefresh();
                    Logger.info("SmallVideoRecommendFragment", "like position=" + position);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called each time scrolling stops, right after handlePlay.
     */
    public final void checkLoadMore() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // Example: with 20 items, a last visible index of 15 meets 15 >= 15, so the next page is
        // requested five items early.
        boolean isLoadMore = lastVisibleItem >= itemCount - 5;//已经加载到倒数第几个时开始加载下一页
        Logger.info("jdoe", "isLoadMore: " + isLoadMore + "isLoadingMore:" + isLoadingMore);
        // Even when this passes, requestVideoList still drops the call if a request is running.
        if (isLoadMore && !isLoadingMore) {
            isLoadingMore = true;
            Logger.info("jdoe", "addOnScrollListener onLoadMore ");
            requestVideoList(true);
        }
    }

    // 视频流广告加载监听
    public static class AdLoadCallback implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        /**
         * Both values are read from RewardAdManager once, when this callback is created.
         */
        public int insertCount = RewardAdManager.getDrawSlotId();
        public int adInsertPosition = RewardAdManager.getSafeSlotPosition(insertCount);// 广告插入位置
        /**
         * Weak, so the callback doesn't keep the fragment alive; each handler returns early once
         * it has been collected.
         */
        public WeakReference<SmallVideoRecommendFragment> fragmentRef;

        public AdLoadCallback(SmallVideoRecommendFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Log.e("DrawVideoActivity", errorCode + " : " + errorMsg);
            Logger.info("fetchDrawFeedAd", "视频信息流广告加载失败,code :" + errorCode + ", msg :" + errorMsg);
        }

        @Override
        public void onLoad(List<UnionDrawVideoAd> list) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            SmallVideoRecommendFragment fragment = fragmentRef.get();
            // Clears the loading state, whether or not any ads arrived.
            fragment.setLoading(false);
            Logger.error("fetchDrawFeedAd", " list.size=" + list.size());
            if (list == null || list.isEmpty()) {
                Logger.error("fetchDrawFeedAd", " ad is null!");
                return;
            }
            // Ads are not inserted here; each one is inserted only when its render succeeds, after
            // handlePlay has called render().
            for (int i = 0; i < list.size(); i++) {
                UnionDrawVideoAd ad = list.get(i);
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdClick(View view, int pos) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.error("fetchDrawFeedAd", "onRenderSuccess");
                        insertAd(adInsertPosition, ad);
                        // The next slot skips the ad just inserted plus one gap; with a gap of 4,
                        // ads go to 4, then 9, then 14.
                        adInsertPosition += 1 + RewardAdManager.getSafeSlotPosition(insertCount);
                        fragmentRef.get().adapter.setAdPaused(true);
                        fragmentRef.get().adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdShow(View view, int pos) {

                    }
                });
            }
        }

        /**
         * Inserts one ad at adInsertOffset plus position in videoList.
         */
        public final void insertAd(int position, UnionDrawVideoAd ad) {
            if (fragmentRef.get().videoList == null) {
                return;
            }
            // An index equal to the size appends, and a larger one drops the ad. Example: offset
            // 10, position 4 and 20 entries put the ad at index 14.
            if ((fragmentRef.get().adInsertOffset + position) <= fragmentRef.get().videoList.size()) {
                Logger.info("fetchDrawFeedAd", "insertPosition:" + (fragmentRef.get().adInsertOffset + position));
                fragmentRef.get().videoList.add(fragmentRef.get().adInsertOffset + position,
                        new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ad));
            }
        }
    }

    /**
     * Its handleMessage ignores every message.
     */
    public class EmptyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }


}
