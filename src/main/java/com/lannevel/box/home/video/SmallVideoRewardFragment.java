/*
 * Shows a vertical, page-snapping feed of small videos seeded from a list passed in the fragment
 * arguments, plays whichever item snaps into view, and handles like, follow and share taps from
 * its rows. onCreate reads the arguments, onCreateView builds the list and adapters, and
 * onViewCreated fills the list and wires the listeners. handlePlay then runs when the page becomes
 * visible or a scroll comes to rest. Like and follow replies update entities in videoList, rebind
 * the whole adapter and post LikeFollowEvent messages on EventBus, while exposure reporting is
 * attached on resume and detached on pause.
 */
package com.lannevel.box.home.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.jzvd.Jzvd;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.lannevel.box.customview.CustomLinearLayoutManager;
import com.lannevel.box.customview.SmallVideoPlayer;
import com.lannevel.box.customview.VSwipeRefreshLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.video.adapter.ListVideoAdapter;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.home.video.report.SmallVideoExposureReport;
import com.lannevel.box.loadmore.AutoLoadMoreAdapter;
import com.video.msss.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.core.LikeFollowEvent;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.RewardAdManager;
import app.core.ShareDialogManager;
import app.core.SmallVideoEventReport;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

public class SmallVideoRewardFragment extends BaseFragment {

    private static final String TAG = "SmallVideoRecommendFragment";
    public ListVideoAdapter videoAdapter;
    public CustomLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public VSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Appended after the seeded items on every handleDataList call; it is created empty in
     * initViews.
     */
    public ArrayList<VideoAdEntity> newVideoList;
    /**
     * Backing rows for the feed; handleDataList fills it and then notifies the adapter, and
     * handlePlay and followAuthor index and scan it.
     */
    public List<VideoAdEntity> videoList;
    public AutoLoadMoreAdapter autoLoadMoreAdapter;

    /**
     * Videos handed over through the arguments; handleDataList adds them once and then clears this
     * list, so a later call neither re-adds them nor scrolls back.
     */
    public List<VideoAdEntity> initialVideoList;
    /**
     * Adapter index to open on, used both for the adapter and for the first scroll.
     */
    public int initPosition;

    public PagerSnapHelper snapHelper;
    /**
     * The row view that last started playing; handlePlay compares against it so a settle on the
     * same page does not restart the video.
     */
    public View currentPlayView;
    /**
     * While true the touch listener consumes events, so the list cannot be scrolled during a
     * refresh.
     */
    public boolean isRefreshing;
    public Toast toast;
    /**
     * One-shot request passed to the adapter's auto-play flag on the next handleDataList call,
     * then reset to false.
     */
    public boolean pendingReset;

    /**
     * Created lazily in resumeExposure, because it needs recyclerView and videoAdapter, which
     * exist only after initViews.
     */
    public SmallVideoExposureReport exposureReport;

    public String clickFrom;

    /**
     * Layout position of the item that last started playing; handlePlay reads it as the previous
     * page for the slide report before overwriting it.
     */
    public int currentPosition = 0;

    public SmallVideoRewardFragment() {
        RewardAdManager.getDrawSlotId();
        new SmallVideoRewardHandler();
    }

    /**
     * The keys written here must match those read in onCreate. The list is cast to Serializable,
     * so the caller must pass a list type that implements it, such as ArrayList, or the cast
     * throws ClassCastException.
     */
    public static SmallVideoRewardFragment newInstance(int initPosition, List<VideoAdEntity> videoList, String clickFrom) {
        SmallVideoRewardFragment fragment = new SmallVideoRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", initPosition);
        bundle.putSerializable("tempVideoList", (Serializable) videoList);
        bundle.putString("click_from", clickFrom);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("bobge", "request getInitPosition :" + initPosition);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance or given arguments with these keys.
        initPosition = getArguments().getInt("initPosition", 0);
        initialVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before the view is returned, so every view field is set by the time
        // onViewCreated calls setRefreshing and setupListeners.
        View view = inflater.inflate(R.layout.recommend_video_fragment, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // When Jzvd.backPress() reports true, the method returns before pausing playback or
        // exposure reporting.
        if (Jzvd.backPress()) {
            return;
        }
        try {
            Jzvd.goOnPlayOnPause();
            pauseExposure();
        } catch (Exception e) {
            Logger.e(TAG, "Jzvd.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Logger.d("bobge", "recommend onResume");
            Jzvd.goOnPlayOnResume();
            resumeExposure();
        } catch (Exception e) {
            Logger.e(TAG, "onResume error:" + e.getMessage());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshing(false);
        // videoList is only created when null in initViews, so if the fragment instance keeps its
        // rows across a view rebuild, they are not reloaded here.
        if (videoList.isEmpty()) {
            handleDataList(false);
        }
        setupListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        Logger.d(TAG, " isVisible" + isVisible);
        SmallVideoPlayer.startAllowed = true;
        if (isVisible) {
            handlePlay();
        } else {
            // Clearing currentPlayView makes the next handlePlay treat the snapped row as new, so
            // playback restarts once the page is shown again.
            currentPlayView = null;
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * Detaches the attach listener and flushes the row still on screen, pairing with
     * resumeExposure from onPause.
     */
    public final void pauseExposure() {
        if (exposureReport != null) {
            exposureReport.removeAttachListener();
            exposureReport.reportLastAttachedView();
        }
    }

    @Override
    public String getPageName() {
        return "p_reward_video";
    }

    @Override
    public void appendTrackParams(boolean presented, HashMap<String, String> params) {
        if(params!=null){
            params.put("local_click_from","little_video"+","+getPageName());
            params.put("local_click_from",clickFrom);
        }

    }


    /**
     * Does nothing unless the user is logged in. The like count is adjusted locally rather than
     * read from the reply: a video with 10 likes that is not yet liked becomes 11 and liked on
     * success.
     */
    public final void likeVideo(int position, final SmallVideoEntity entity) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            int action = entity.isIs_like() ? 0 : 1; // 1-点赞 0-取消点赞
            Logger.d("likeVideoOnSucceed action", action + "");
            PostRequest request = RetrofitHttpManager.post("https://api.videoapp.example/content/video/like")
                    .params("action", action + "")
                    .params("video_id", entity.get_id());
            request.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Logger.d("likeVideoOnFailed", e.getMessage());
                }

                @Override
                public void onSuccess(String response) {
                    Logger.d("likeVideoOnSucceed", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        Toast toast = Toast.makeText(LitePalApplication.getContext(), null, Toast.LENGTH_SHORT);
                        if (code == 0) {
                            int likeCount = entity.getLike_count();
                            if (entity.isIs_like()) {
                                likeCount--;
                                toast.setText("取消成功");
                                toast.show();
                            } else {
                                likeCount++;
                                toast.setText("点赞成功");
                                toast.show();
                            }
                            Logger.d("likeVideoOnSucceed like_count", likeCount + "");
                            entity.setLike_count(likeCount);
                            entity.setIs_like(!entity.isIs_like());
                        } else {
                            Toast.makeText(LitePalApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                        }

                        // 上报点赞
                        SmallVideoEventReport.reportLike(action,entity);

                        videoAdapter.requestLikeRefresh();
                        // The whole list is rebound, as the follow does, so the one-shot flag goes
                        // to the row on screen.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        LikeFollowEvent event = new LikeFollowEvent(10, entity.get_id(), entity.isIs_like());
                        EventBus.getDefault().post(event);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    public final void setupListeners() {
        // No further pages are fetched: each load-more trigger only shows a toast and ends the
        // loading state at once, so the feed holds just the rows added by handleDataList.
        autoLoadMoreAdapter.setLoadMoreListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.i("bobge", "onLoadMore ");
                ToastUtils.show(LitePalApplication.getContext(),"没有更多了",Toast.LENGTH_SHORT);
                autoLoadMoreAdapter.finishLoading();
            }

            @Override
            public void onRetry() {
                Logger.i(TAG, "onRetry ");
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Playback switches only once a fling or drag comes to rest, when PagerSnapHelper
                // has settled on one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handlePlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                Logger.e(TAG, "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Logger.e(TAG, "onChildViewDetachedFromWindow");
            }
        });

        // 刷新中时拦截列表的触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing;
            }
        });

        // Lets a row close the hosting activity; getActivity() is not null-checked, so this
        // assumes the fragment is still attached.
        videoAdapter.setFinishCallback(new ListVideoAdapter.FinishCallback() {
            @Override
            public void finish() {
                getActivity().finish();
            }
        });

        videoAdapter.setActionListener(new ListVideoAdapter.ItemActionListener() {
            @Override
            public void onLikeClick(int position, SmallVideoEntity videoEntity) {
                likeVideo(position, videoEntity);
            }

            @Override
            public void onShareClick(int position, SmallVideoEntity videoEntity) {
                ShareDialogManager.shareVideo(videoEntity);
            }

            @Override
            public void onFollowClick(int position, SmallVideoEntity videoEntity) {
                followAuthor(position, videoEntity);
            }
        });
    }

    /**
     * Cancels the shared toast first so an earlier message is not still showing when the result
     * toast appears.
     */
    public final void followAuthor(int position, final SmallVideoEntity entity) {
        if (toast != null) {
            toast.cancel();
        }
        // 0:取消关注 1：关注
        int action = entity.isIs_follow() ? 0 : 1;
        Logger.d("AttentionVideoOnSucceed action", action + "");
        // Kept final so the callback can compare every row's author against the author of the
        // tapped video.
        final String author_id = entity.getAuthor_id();
        PostRequest request = RetrofitHttpManager.post("https://api.videoapp.example/content/user/follow")
                .params("action", action + "")
                .params("follow_id", author_id)
                .params("from_item_id", entity.get_id());
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d("attentionVideoOnFailed", e.getMessage());
                ToastUtils.show(getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String response) {
                Logger.d("attentionVideoOnSucceed", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // 把该作者的所有视频都更新关注状态
                        for (VideoAdEntity videoEntity : videoList) {
                            SmallVideoEntity videoAdEntity = videoEntity.smallVideoEntity;
                            if (videoAdEntity != null) {
                                // Rows without a SmallVideoEntity are skipped; a row whose author
                                // id is null would throw here.
                                if (videoAdEntity.getAuthor_id().equals(author_id)) {
                                    videoEntity.smallVideoEntity.setIs_follow(action == 1);
                                    LikeFollowEvent event = new LikeFollowEvent(11);
                                    event.isFollow = action == 1;
                                    event.value = videoEntity.smallVideoEntity.getAuthor_id();
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                        // The flag is set before the rebind so the adapter sees it when the rows
                        // are bound again.
                        videoAdapter.setFollowRefreshPending(true);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        ToastUtils.show(getContext(), action == 1 ? "关注成功" : "取消成功", Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(LitePalApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                    }
                    // 上报关注事件
                    SmallVideoEventReport.reportAttention(action, entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class SmallVideoRewardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

        }
    }



    /**
     * Created on the first resume only; each resume then re-adds the attach listener under this
     * page's name.
     */
    public final void resumeExposure() {
        if (exposureReport == null) {
            exposureReport = new SmallVideoExposureReport(recyclerView, videoAdapter);
        }
        exposureReport.addAttachListener(getPageName());
    }

    /**
     * When isLoadMore is false the rows are rebuilt from scratch. Seeded items go first, then
     * newVideoList, then one notify on the wrapping adapter. The scroll to initPosition happens
     * after the notify so the target row exists, and clearing initialVideoList keeps it a one-time
     * jump. Any exception is logged, not thrown.
     */
    public final void handleDataList(boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                videoList.clear();
            }
            if (pendingReset) {
                videoAdapter.setAutoPlayPending(pendingReset);
                pendingReset = false;
            }
            if (initialVideoList != null && initialVideoList.size() > 0) {
                videoList.addAll(initialVideoList);
                videoAdapter.setInitPosition(initPosition);
            }
            videoList.addAll(newVideoList);
            recyclerView.getAdapter().notifyDataSetChanged();
            if (initialVideoList != null && initialVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                initialVideoList.clear();
            }
            autoLoadMoreAdapter.finishLoading();
        } catch (Exception e) {
            Logger.e("bobge", "handleDataList error:" + e.getMessage());
        }
    }

    public void handlePlay() {
        try {
            Logger.d("bobge", "handlePlay");
            if (layoutManager != null && snapHelper != null) {
                // findSnapView returns the view PagerSnapHelper would centre, which is the page
                // currently on screen.
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == currentPlayView) {
                    return;
                }
                currentPlayView = snapView;

                // Other players are released before the new one starts, so only one video plays at
                // a time.
                Jzvd.releaseAllVideos();
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(currentPlayView);
                if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                    // On a non-Wi-Fi connection the dialog is shown once;
                    // Jzvd.WIFI_TIP_DIALOG_SHOWED keeps later pages from showing it again.
                    if (!NetworkUtils.isWifi(getActivity()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                        ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.showWifiDialog();
                    }
                    ((ListVideoAdapter.VideoItemHolder) viewHolder).videoPlayer.startVideo();

                    // The guard skips reporting for positions past the data rows, such as a footer
                    // added by AutoLoadMoreAdapter.
                    if (viewHolder.getLayoutPosition() < videoList.size()) {
                        SmallVideoEntity smallVideoEntity = videoList.get(viewHolder.getLayoutPosition()).smallVideoEntity;

                        // 滑动上报
                        boolean isNext = currentPosition < viewHolder.getLayoutPosition();
                        // A move from position 3 to 4 gives isNext true, and the previous id is
                        // read from index 3 before currentPosition becomes 4.
                        SmallVideoEventReport.reportSlide(videoList.get(currentPosition).smallVideoEntity.get_id(), smallVideoEntity, isNext);

                        //上报
                        SmallVideoEventReport.reportPlay(smallVideoEntity, true);

                        currentPosition = viewHolder.getLayoutPosition();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "handlePlay error:" + e.getMessage());
        }
    }


    /**
     * Keeps the touch-blocking flag and the spinner in step; swipe gestures are disabled in
     * initViews, so only this call shows or hides the spinner.
     */
    public final void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public final void initViews(final View view) {
        TextView mTvNoContent = view.findViewById(R.id.tv_no_content);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = view.findViewById(R.id.small_video_recycler);
        snapHelper = new PagerSnapHelper();
        // Makes every fling stop on one full-height item, which handlePlay relies on to pick the
        // page to play.
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Only allocated when null, so the rows survive if the view is rebuilt while this instance
        // lives.
        if(videoList==null){
            videoList = new ArrayList<>();
        }
        newVideoList = new ArrayList<>();
        videoAdapter = new ListVideoAdapter(getContext(),videoList);
        // The load-more adapter wraps the video adapter and is the one set on the list, so
        // recyclerView.getAdapter() elsewhere returns the wrapper.
        autoLoadMoreAdapter = new AutoLoadMoreAdapter(getContext(), videoAdapter);
        recyclerView.setAdapter(autoLoadMoreAdapter);
        // Created once with empty text so followAuthor always has a toast to cancel.
        toast = Toast.makeText(LitePalApplication.getContext(), "", Toast.LENGTH_SHORT);
    }
}
