/*
 * Shows the lottery home screen: a list of scratch cards plus a lucky-guess button whose look and
 * countdown follow the server's state. HomeDataLoader posts one request. parseResponse stores the
 * guess status and countdowns in fields and builds the card rows, then onLoadSuccess pushes those
 * values into the adapter and calls updateCountdownView. updateCountdownView starts the per-second
 * CountDownTimer, schedules delayed reloads while status is 1 and no countdown is left, and shows
 * a first-use guide until the back overlay is tapped. UpdateReceiver is registered in onCreateView
 * and removed in onDestroyView; it reloads on local broadcasts and scrolls to the list on request.
 */
package com.lannevel.box.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.basefragment.BaseRecyclerViewFragment;
import com.lannevel.box.base.baseloader.ILoadingView;
import com.lannevel.box.lottery.adapter.LotteryHomeAdapter;
import com.lannevel.box.lottery.entry.LotteryHomeEntry;
import com.video.msss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.core.ContextHolder2;
import app.core.DataLoader;
import app.core.Logger;
import app.core.PagedDataLoader;
import app.core.PrefsHelper;
import app.core.StringUtils;
import app.core.TimeUtils;
import app.core.ToastUtils;

import org.json.JSONObject;

/**
 * recyclerView, adapter, presenter, refreshLayout and the loading and empty views are inherited
 * fields; the rest are bound in bindViews.
 */
public class CardMainFragment extends BaseRecyclerViewFragment {

    public View backView;
    public TextView lotteryButton;
    public TextView moneyView;
    public TextView hintView;
    public TextView timeView;
    public NestedScrollView scrollView;
    public ImageView guideImage;
    public UpdateReceiver updateReceiver;
    /**
     * Value of scratch_card_countdown from the last good response; copied into the title row and
     * the adapter.
     */
    public long scratchCountdown = 0;
    /**
     * Lucky-guess countdown from the last good response: above zero it is shown and counted down,
     * and zero while status is 1 starts the reload chain.
     */
    public long luckyGuessCountdown = 0;
    /**
     * Number of back-to-back delayed reloads scheduled by updateCountdownView; it stops at six and
     * is reset to zero when the condition no longer holds.
     */
    public int guessRetryCount = 0;
    public CountDownTimer countDownTimer;
    public HomeDataLoader dataLoader;
    /**
     * Static, so it is shared by every instance. startCountdown sets it, each tick lowers it by
     * one, and onClick reads it; it keeps falling below zero after the draw time.
     */
    public static long countdownSeconds;
    /**
     * Static and overwritten by each successful response. onClick and the reload logic test it
     * against 1, and updateCountdownView maps 0 and 2 to button backgrounds.
     */
    public static int luckyGuessStatus;
    /**
     * Runs the delayed reloads; a guess-page update broadcast clears its whole queue.
     */
    public Handler handler2 = new Handler();
    public String scratchCardDesc;
    public boolean scratchCardIsVideo;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lottery_button:
                // Example: countdownSeconds 0 with status 1 shows the first toast, 45 with status
                // 1 shows the second, and 120, or any status other than 1, opens
                // LotteryGuessActivity with the status.
                if (countdownSeconds <= 0 && luckyGuessStatus == 1) {
                    ToastUtils.show(BaseApplication.getHostContext(), "正在开奖，请等待开奖", 1);
                } else if (countdownSeconds <= 60 && countdownSeconds > 0 && luckyGuessStatus == 1) {
                    ToastUtils.show(BaseApplication.getHostContext(), "临近开奖，请等待开奖", 1);
                } else {
                    LotteryGuessActivity.startLotteryGuessActivity(getContext(), luckyGuessStatus);
                }
                break;
            case R.id.view_back:
                // Dismissing the guide stops its endless animation and stores false, so
                // updateCountdownView will not show the guide again.
                if (guideImage != null && guideImage.getVisibility() == View.VISIBLE) {
                    guideImage.setVisibility(View.GONE);
                    guideImage.clearAnimation();
                    backView.setVisibility(View.GONE);
                    PrefsHelper.putBoolean("file_lottery_data", "key_first_use_lottery", false);
                }
                break;
        }
    }

    /** Lazy loading is off, so the base class loads as soon as the view is made rather than when shown. */
    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call comes first; bindViews then looks up views in rootView, and they must be
        // bound before any load result reaches updateCountdownView.
        super.onCreateView(inflater, container, savedInstanceState);
        registerUpdateReceiver();
        bindViews(rootView);
        initDataLoader();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing to timeView and lotteryButton once the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // onCreateView registers a new receiver each time, so the old one goes with its view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only while the page is flagged visible; presenter is checked because
        // it can be null.
        if (getUserVisibleHint() && presenter != null) {
            presenter.refresh(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a fresh load, guarded the same way as onResume.
        if (isVisibleToUser && presenter != null) {
            presenter.refresh(null);
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh(null);
    }

    @Override
    public void showNoData() {
        // Empty state: only noDataContainer stays visible and the pull-to-refresh spinner is
        // stopped.
        setViewVisible(networkView, false);
        setViewVisible(recyclerView, false);
        setViewVisible(scrollView, false);
        setViewVisible(noDataContainer, true);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lottery_main_fragment;
    }

    @Nullable
    @Override
    public ILoadingView createLoadingView() {
        return null;
    }

    @Nullable
    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // With load more off, only one page is requested, and createRequest ignores the page index
        // and size.
        return false;
    }

    @Override
    public String getPageName() {
        return "p_lottery";
    }

    @Override
    public DataLoader createPresenter() {
        // The same loader is kept in dataLoader, which createAdapter hands to LotteryHomeAdapter.
        dataLoader = new HomeDataLoader(false);
        return dataLoader;
    }

    public final void initDataLoader() {
        // Assigns a new HomeDataLoader to dataLoader; presenter, which all refresh calls use, is
        // left as it is.
        dataLoader = new HomeDataLoader(false);
    }

    public final void bindViews(View v) {
        // Only the button gets its click listener here; backView gets one when the guide is shown.
        lotteryButton = v.findViewById(R.id.lottery_button);
        lotteryButton.setOnClickListener(this);
        moneyView = v.findViewById(R.id.tv_money);
        hintView = v.findViewById(R.id.tv_hint);
        timeView = v.findViewById(R.id.tv_time);
        scrollView = v.findViewById(R.id.nest_scroll_view);
        guideImage = v.findViewById(R.id.img_guide);
        backView = v.findViewById(R.id.view_back);
    }

    /**
     * Runs after each successful load through refreshGuessStatus: it switches between the
     * countdown (hint and time) and the money view, sets the button background, and may schedule a
     * reload or show the guide.
     */
    public final void updateCountdownView() {
        // A positive countdown is shown at once and the timer restarts from that value.
        if (luckyGuessCountdown > 0) {
            hintView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            moneyView.setVisibility(View.GONE);
            timeView.setText(TimeUtils.formatDuration(luckyGuessCountdown));
            startCountdown(luckyGuessCountdown);
        } else {
            hintView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            moneyView.setVisibility(View.VISIBLE);
        }
        Logger.log("bobge", "lucky_guess_status=" + luckyGuessStatus
                + "lucky_guess_countdown=" + luckyGuessCountdown);
        // While the draw is opening, reload later; at most six times in a row
        if (luckyGuessCountdown == 0 && luckyGuessStatus == 1 && guessRetryCount < 6) {
            Logger.log("bobge", "lottery_guess_opening");
            lotteryButton.setBackgroundResource(R.drawable.lottery_guess_opening);
            // Each reload ends in another call here, so the chain repeats: counts 0 to 5 each post
            // a reload 10 s later, and at count 6 the else branch resets it to 0 without posting,
            // which ends the chain.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("bobge", "mBaseCommonDataLoader.loadData(null);");
                    // Both accessors return presenter: it is null-checked, then refreshed.
                    if (getLoader(CardMainFragment.this) != null) {
                        getLoaderForGuess(CardMainFragment.this).refreshNormal(null);
                    }
                }
            }, 10000);
            guessRetryCount++;
        } else {
            guessRetryCount = 0;
        }
        // Status 1 keeps the background set above or by the timer.
        if (luckyGuessStatus == 2) {
            lotteryButton.setBackgroundResource(R.drawable.lottery_get_reward);
        } else if (luckyGuessStatus == 0) {
            lotteryButton.setBackgroundResource(R.drawable.lottery_button_back);
        }
        // The first-use flag defaults to true, so the guide appears on every update until the back
        // overlay is tapped.
        if (PrefsHelper.getBoolean("file_lottery_data", "key_first_use_lottery", true)) {
            if (scrollView != null && recyclerView != null) {
                int[] location = new int[2];
                // Scrolls by the list's on-screen y position so the cards sit in view under the
                // guide.
                recyclerView.getLocationOnScreen(location);
                scrollView.fling(location[1]);
                scrollView.scrollTo(0, location[1]);
                guideImage.setVisibility(View.VISIBLE);
                // Moves the guide between 50 px above and 50 px below its place, 600 ms each way,
                // reversing without end until onClick clears it.
                TranslateAnimation mTranslateAnimationUp = new TranslateAnimation(0.0f, 0.0f, -50, 50);
                mTranslateAnimationUp.setDuration(600);
                mTranslateAnimationUp.setInterpolator(new LinearInterpolator());
                mTranslateAnimationUp.setRepeatCount(TranslateAnimation.INFINITE);
                mTranslateAnimationUp.setRepeatMode(Animation.REVERSE);
                mTranslateAnimationUp.start();
                guideImage.setAnimation(mTranslateAnimationUp);
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(this);
            }
        }
    }

    public final void registerUpdateReceiver() {
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login");
        intentFilter.addAction("update_home");
        intentFilter.addAction("scroll_to_top");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Any running timer is replaced, so only one counts at a time.
     */
    public final void startCountdown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdownSeconds = time;
        // Ticks once per second; countdownSeconds holds the remaining seconds
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example from 61: the next tick gives 60 and only updates the text, 59 also sets
                // the wait background, 0 sets the opening background, and later ticks go negative
                // and return early, so the zero branch runs once.
                countdownSeconds -= 1;

                if (countdownSeconds < 0) {
                    return;
                }

                if (countdownSeconds > 0) {
                    timeView.setText(TimeUtils.formatDuration(countdownSeconds));
                    if (countdownSeconds < 60) {
                        lotteryButton.setBackgroundResource(R.drawable.lottery_guess_wait);
                    }

                } else {
                    lotteryButton.setBackgroundResource(R.drawable.lottery_guess_opening);
                    if (luckyGuessStatus == 1) {
                        // With status 1, a reload runs 2 s after zero. Its result reaches
                        // updateCountdownView, which restarts the timer or starts the 10 s retry
                        // chain.
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("bobge", "mBaseCommonDataLoader.loadData(null);");
                                if (getLoaderForRetry(CardMainFragment.this) != null) {
                                    getLoaderForRefresh(CardMainFragment.this).refreshNormal(null);
                                }
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        // Built with whatever dataLoader holds when the base class asks for the adapter.
        return new LotteryHomeAdapter(getContext(), dataLoader);
    }


    @Override
    public void showLoading() {
        // While loading, networkView is the only view shown.
        setViewVisible(networkView, true);
        setViewVisible(recyclerView, false);
        setViewVisible(scrollView, false);
        setViewVisible(noDataContainer, false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showList() {
        // Cards show only when both the list and its scroll container are visible.
        refreshLayout.setRefreshing(false);
        setViewVisible(networkView, false);
        setViewVisible(recyclerView, true);
        setViewVisible(scrollView, true);
        setViewVisible(noDataContainer, false);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {

        // The vertical list sits inside the NestedScrollView that the guide and scroll_to_top
        // move.
        LinearLayoutManager layoutManagerForVideo = new LinearLayoutManager(getContext());
        layoutManagerForVideo.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManagerForVideo);
    }

    @Override
    public void hideAllViews() {
        // Hides every state view, including loadingView, and stops the spinner.
        refreshLayout.setRefreshing(false);
        setViewVisible(loadingView, false);
        setViewVisible(networkView, false);
        setViewVisible(recyclerView, false);
        setViewVisible(scrollView, false);
        setViewVisible(noDataContainer, false);
    }

    /**
     * Loader for a single request of scratch-card rows; parsing also fills the fragment's guess
     * and scratch fields.
     */
    public class HomeDataLoader extends PagedDataLoader<LotteryHomeEntry.DataBean.ScratchCardInfoBean> {

        public HomeDataLoader(boolean globalLoadingView) {
            super(globalLoadingView);
        }

        @Override
        public void onLoadSuccess(int previousPage, int currentPage, int pageCount) {
            Logger.log("CardMainFragment", "" + pageCount);
            if (getListAdapter(CardMainFragment.this) != null) {
                ((LotteryHomeAdapter) getLotteryAdapter(CardMainFragment.this)).setNeedVideo(isScratchCardVideo(CardMainFragment.this));
                ((LotteryHomeAdapter) getLotteryAdapterForCount(CardMainFragment.this)).setCountDown(getScratchCountdown(CardMainFragment.this));
                getAdapterForRefresh(CardMainFragment.this).notifyDataSetChanged();
            }
            refreshGuessStatus(CardMainFragment.this);
        }

        @Override
        public PostRequest createRequest(int pageIndex, int pageSize) {
            // Page index and size are not sent; the body holds only the client version and this
            // device's id.
            HashMap<String, String> params = new HashMap<>();
            params.put("client_version", "1.1.2.5");
            params.put("device_id", GlobalConfig.getInstance().getDeviceId());
            return RetrofitHttpManager
                    .post("http://api.example/lottery/behaviors/first_page_info")
                    .params(params);
        }

        @Override
        public void onLoadFailed(int tag, String msg) {
            // tag and msg are ignored; only a retry toast is shown.
            ToastUtils.show(ContextHolder2.getInstance().getAppContext(), "请重试!", 0);
        }

        @Override
        public List<LotteryHomeEntry.DataBean.ScratchCardInfoBean> parseResponse(JSONObject response) {
            Logger.log("CardMainFragment", String.valueOf(response));
            try {
                LotteryHomeEntry result = new Gson().fromJson(response.toString(), LotteryHomeEntry.class);
                if (result != null) {
                    if (result.getCode() == 1) {
                        // Fields are set before the rows are built, because the title row copies
                        // scratchCountdown and scratchCardDesc from them.
                        luckyGuessStatus = result.getData().getLucky_guess_status();
                        setScratchCountdown(CardMainFragment.this, result.getData().getScratch_card_countdown());
                        setScratchCardDesc(CardMainFragment.this, result.getData().getScratch_card_desc());
                        setLuckyGuessCountdown(CardMainFragment.this, result.getData().getLucky_guess_countdown());
                        setScratchCardIsVideo(CardMainFragment.this, result.getData().isScratch_card_is_video());
                        Logger.log("bobge", "lucky_guess_status=" + luckyGuessStatus);
                        Logger.log("bobge", "lucky_guess_countdown=" + getLuckyGuessCountdown(CardMainFragment.this));
                        List<LotteryHomeEntry.DataBean.ScratchCardInfoBean> dataBeans = new ArrayList<>();
                        // Synthetic first row marked by the id title; it carries the countdown and
                        // description rather than card data.
                        LotteryHomeEntry.DataBean.ScratchCardInfoBean title = new LotteryHomeEntry.DataBean.ScratchCardInfoBean();
                        title.set_id("title");
                        title.setCountDown(getScratchCountdown(CardMainFragment.this));
                        title.setDesc(getScratchCardDesc(CardMainFragment.this));
                        dataBeans.add(title);

                        if (result.getData().getScratch_card_info() != null) {
                            for (LotteryHomeEntry.DataBean.ScratchCardInfoBean dataBean : result.getData().getScratch_card_info()) {
                                // next_scratch_card_time is treated as seconds and scaled to ms
                                // for the clock, so only cards whose time has passed are listed.
                                // Example: 1000 becomes 1 000 000 ms.
                                if (dataBean.getNext_scratch_card_time() * 1000L < System.currentTimeMillis()) {
                                    dataBeans.add(dataBean);
                                }
                            }
                        }

                        // Only the title was added, so a bottom row with a notice follows.
                        // Example: three cards all in the future give title and bottom.
                        if (dataBeans.size() == 1) {
                            LotteryHomeEntry.DataBean.ScratchCardInfoBean bottom = new LotteryHomeEntry.DataBean.ScratchCardInfoBean();
                            bottom.set_id("bottom");
                            bottom.setDesc("卡片已刮完，请等待刷新");
                            dataBeans.add(bottom);
                        }
                        Logger.log("CardMainFragment", "" + dataBeans.size());
                        return dataBeans;

                    } else {
                        ToastUtils.show(ContextHolder2.getInstance().getAppContext(), "请重试!", 0);
                    }
                }
            } catch (Exception e) {
                Logger.log("CardMainFragment", e.getMessage());
                return null;
            }
            return null;
        }

    }

    /**
     * The static accessors below read or write fields of the given fragment; the inner loader and
     * receiver use them, and every loader accessor returns presenter.
     */
    public static RecyclerView getRecyclerView(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.recyclerView;
    }

    public static RecyclerView getScrollRecyclerView(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.recyclerView;
    }

    public static long getLuckyGuessCountdown(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.luckyGuessCountdown;
    }

    public static long setLuckyGuessCountdown(CardMainFragment firstLevelFrag, long luckyGuessCountdown) {
        firstLevelFrag.luckyGuessCountdown = luckyGuessCountdown;
        return firstLevelFrag.luckyGuessCountdown;
    }

    public static boolean isScratchCardVideo(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.scratchCardIsVideo;
    }

    public static boolean setScratchCardIsVideo(CardMainFragment firstLevelFrag, boolean scratchCardIsVideo) {
        firstLevelFrag.scratchCardIsVideo = scratchCardIsVideo;
        return firstLevelFrag.scratchCardIsVideo;
    }

    public static BaseRecyclerViewAdapter getListAdapter(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.adapter;
    }

    public static BaseRecyclerViewAdapter getLotteryAdapter(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.adapter;
    }

    public static BaseRecyclerViewAdapter getLotteryAdapterForCount(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.adapter;
    }

    public static BaseRecyclerViewAdapter getAdapterForRefresh(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.adapter;
    }

    public static void refreshGuessStatus(CardMainFragment firstLevelFrag) {
        firstLevelFrag.updateCountdownView();
    }

    public static DataLoader getLoader(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static DataLoader getLoaderForGuess(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static long setScratchCountdown(CardMainFragment firstLevelFrag, long scratchCountdown) {
        firstLevelFrag.scratchCountdown = scratchCountdown;
        return firstLevelFrag.scratchCountdown;
    }

    public static TextView getLotteryButton(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.lotteryButton;
    }

    public static TextView getTimeView(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.timeView;
    }

    public static DataLoader getLoaderForRefresh(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static DataLoader getLoaderForRetry(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static Handler getHandler(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.handler2;
    }

    public static DataLoader getLoaderForBack(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static long getScratchCountdown(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.scratchCountdown;
    }

    public static String setScratchCardDesc(CardMainFragment firstLevelFrag, String scratchCardDesc) {
        firstLevelFrag.scratchCardDesc = scratchCardDesc;
        return firstLevelFrag.scratchCardDesc;
    }

    public static DataLoader getLoaderForDelay(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static DataLoader getLoaderForTimer(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.presenter;
    }

    public static String getScratchCardDesc(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.scratchCardDesc;
    }

    public static CountDownTimer getCountDownTimer(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.countDownTimer;
    }

    public static CountDownTimer setCountDownTimer(CardMainFragment firstLevelFrag, CountDownTimer countDownTimer) {
        firstLevelFrag.countDownTimer = countDownTimer;
        return firstLevelFrag.countDownTimer;
    }

    public static NestedScrollView getScrollView(CardMainFragment firstLevelFrag) {
        return firstLevelFrag.scrollView;
    }

    public class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // update_home reloads unless the loader's status is 3.
            if (StringUtils.equals("update_home", intent.getAction())) {
                if (getLoaderForTimer(CardMainFragment.this) != null
                        && getLoaderForBack(CardMainFragment.this).getStatus() != 3) {
                    getLoaderForDelay(CardMainFragment.this).refreshNormal(null);
                }
                // A guess-page update stops the timer and drops every pending delayed reload,
                // including the retry chain.
                if (Objects.equals(intent.getStringExtra("page"), "guess")) {
                    if (getCountDownTimer(CardMainFragment.this) != null) {
                        getCountDownTimer(CardMainFragment.this).cancel();
                    }
                    if (getHandler(CardMainFragment.this) != null) {
                        getHandler(CardMainFragment.this).removeCallbacksAndMessages(null);
                    }
                    // Cleared so later cancels skip it; startCountdown makes a new timer when a
                    // countdown is shown again.
                    setCountDownTimer(CardMainFragment.this, null);
                }
            } else if (StringUtils.equals("scroll_to_top", intent.getAction())) {
                if (getScrollView(CardMainFragment.this) != null && getRecyclerView(CardMainFragment.this) != null) {
                    int[] location = new int[2];
                    // Same scroll as the first-use guide, but animated with smoothScrollBy.
                    getScrollRecyclerView(CardMainFragment.this).getLocationOnScreen(location);
                    getScrollView(CardMainFragment.this).fling(location[1]);
                    getScrollView(CardMainFragment.this).smoothScrollBy(0, location[1]);
                }
            }
        }
    }
}
