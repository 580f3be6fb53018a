/*
 * Runs the small-video tab. It shows a pager of one or two video lists, a red-pack overlay,
 * floating coin animations, a polled DanMu feed and a forced video ad that is re-enabled on a
 * timer. onCreate reads the arguments and subscribes to ReadRewardManager, EventBus and
 * AppConfig2. onCreateView inflates the layout, binds views through initViews (which builds the
 * pages in reloadPage) and then registers the account and red-pack listeners. Login state decides
 * the page layout: attention at index 0 and recommend at index 1 when logged in, and recommend
 * alone at index 0 otherwise; startPlay and stopPlayback depend on that layout. Lifecycle and
 * visibility callbacks start and stop the coin timer, the DanMu poll, the ad loop on navHandler
 * and the red-pack countdown on mainHandler.
 */
package com.lannevel.box.home.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import cn.jzvd.Jzvd;

import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.customview.CustomViewPager;
import com.lannevel.box.customview.DanMuLayout;
import com.lannevel.box.customview.RandomImgLayout;
import com.lannevel.box.customview.SmallVideoPlayer;
import com.lannevel.box.customview.dialog.AnswerOptionDialogF;
import com.lannevel.box.customview.dialog.BaseDialogFragment;
import com.lannevel.box.customview.dialog.CircleRewardCommonF;
import com.lannevel.box.customview.dialog.NewUserCircleRewardHintF;
import com.lannevel.box.entry.AnswerDialogInfo;
import com.lannevel.box.entry.DanMuInfo;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.tinyredpacket.TinyRedPackItemView;
import com.lannevel.box.home.video.adapter.BaseFragmentPagerAdapter;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.home.views.WithdrawView;
import com.lannevel.box.utils.AnimalUtils;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.video.msss.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.ActivityUtils;
import app.core.RewardAdManager;
import app.core.AppConfig2;
import app.core.CircleViewHolder;
import app.core.CircleViewManager;
import app.core.CommonNavigator;
import app.core.DensityUtils3;
import org.greenrobot.eventbus.EventBus;
import app.core.EventMessage2;
import app.core.Analytics;
import com.gyf.immersionbar.ImmersionBar;
import app.core.LineIndicatorView;
import app.core.Logger;
import app.core.MagicIndicatorHelper;
import app.core.MoneyFormatter;
import app.core.NavigatorAdapter;
import app.core.PagerIndicator;
import app.core.PagerTitleView;
import app.core.ReadRewardManager;
import app.core.RedPackManager;
import org.greenrobot.eventbus.Subscribe;
import app.core.TextTitleView;
import app.core.ToastUtils;
import app.core.UserAccountManager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

/**
 * Registered as an account listener and as the RedPackManager listener in initListeners, and as
 * AppConfig2.indexListener in onCreate, so those managers call back into the methods below.
 */
public class VideoTabFragment extends BaseVideoFloatFragment implements UserAccountManager.AccountListener,
        AppConfig2.OnStrategyChangeListener, RedPackManager.RedPackListener {
    public DanMuLayout danMuLayout;
    public MagicIndicator tabIndicator;
    public ArrayList<String> tabTitles;
    public ArrayList<BaseFragment> fragments;
    /**
     * Holds the pages built by setupViewPager. Its current item decides which child fragment
     * startPlay, stopPlayback and setUserVisibleHint act on.
     */
    public CustomViewPager viewPager2;
    public View rootView;
    /**
     * Both are replaced on every setupViewPager call. attentionFragment is only created on the
     * logged-in path.
     */
    public SmallVideoRecommendFragment recommendFragment;
    public SmallVideoAttentionFragment attentionFragment;

    /**
     * Default source tag. onCreate overwrites it from the "click_from" argument, and every child
     * page created in setupViewPager receives it.
     */
    public String clickFrom = "tab_bottom_video";
    public boolean firstVisible = true;
    /**
     * Set when the login state flips while the tab is hidden. resumeVideoOnResume then rebuilds
     * the pages instead of resuming playback, and reloadPage clears it.
     */
    public boolean needReload = false;
    /**
     * The login state the current pages were built for. It is captured in onCreateView and
     * compared in accountStateChange to detect a real flip.
     */
    public boolean lastLoginState = false;
    /**
     * Makes accountStateChange start the DanMu poll only the first time it gets past the new-user
     * dialog branch.
     */
    public boolean hasLoadedAccount = false;
    /**
     * The red-pack overlay. While it is VISIBLE a pack is waiting for a tap, startCoinCountdown
     * refuses to run, and the countdown hides it when time runs out.
     */
    public RelativeLayout rlAnimal;
    public RelativeLayout rlAnswerRewardStart;
    public RandomImgLayout randomImgLayout;
    /**
     * The FrameLayout bound from fl_reward_anim_contanier. It is passed as the container argument
     * to every AnimalUtils animation call in this class.
     */
    public FrameLayout viewPager;
    public TextView tvReward;
    public TextView tvRewardTop;
    public WithdrawView withdrawView;
    public TextView tvRewardTotal;
    public ImageView ivRedEnvelope;
    public TextView tvTinyRedPack;

    /**
     * Non-null only while the coin loop runs; stopCoinTimer cancels it and sets it back to null.
     */
    public CountDownTimer coinTimer;
    public ImageView ivDanMuSwitch;
    public TextView tvDanMu;
    /**
     * Used only for the red-pack countdown, so removeCallbacksAndMessages(null) on it cancels that
     * countdown. The ad load handlers, pauses and onDestroyView rely on this.
     */
    public Handler mainHandler = new Handler();
    /**
     * Non-null while a question dialog is on screen. triggerForceAd checks it and defers the ad
     * until the dialog is dismissed.
     */
    public AnswerOptionDialogF answerDialog;
    /**
     * initPosition and tempVideoList are forwarded to the recommend page each time the pages are
     * rebuilt, so a rebuild starts again from these values.
     */
    public int initPosition;
    public List<VideoAdEntity> tempVideoList;
    public ReadRewardManager.ReadTickListener readyListener;

    /**
     * Packs the arguments that onCreate reads back. tempVideoList is cast to Serializable, so it
     * must be null or a serializable List such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static VideoTabFragment newInstance(int initPosition, List<VideoAdEntity> tempVideoList, String clickFrom) {
        VideoTabFragment fragment = new VideoTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", initPosition);
        bundle.putSerializable("tempVideoList", (Serializable) tempVideoList);
        bundle.putString("click_from", clickFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both listeners are kept in fields because ReadRewardManager holds them statically and
     * onDestroy must remove the same instances.
     */
    public final void initRedPacketCallbacks() {
        // Each tick that finds a circle view stops the read timer and the coin loop, then flies a
        // red-pack image from the circle view into randomImgLayout and reveals the overlay when
        // the flight ends.
        ReadRewardManager.addTickListener(readyListener = new ReadRewardManager.ReadTickListener() {
            @Override
            public void onTick2() {
                CircleViewHolder circleViewHolder = CircleViewManager.getInstance().getHolder(activity);
                // Without a circle view for this activity the tick returns before touching any
                // timer, so it has no visible effect.
                if (circleViewHolder == null) {
                    return;
                }
                RelativeLayout circleView = circleViewHolder.getCircleView();
                if (circleView == null) return;
                // Both timers are stopped before the pack is offered. They are restarted by a tap
                // in onEffectClick, by countdown expiry in restartCountdown or by a forced-ad
                // load.
                ReadRewardManager.stopTimer();
                stopCoinTimer();

                AnimalUtils.animateImageToView(circleView, randomImgLayout, viewPager,
                        R.drawable.icon_hongbao1, activity, new AnimalUtils.EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // timerDisabled marks that a pack is waiting. The ad onLoad
                                // handlers check it to close the pack as a success, and every path
                                // that hides rlAnimal resets it to false.
                                ReadRewardManager.timerDisabled = true;
                                rlAnimal.setVisibility(View.VISIBLE);

                                HashMap<String, String> params = new HashMap<String, String>();
                                Analytics.report("video_red_envelope_explosure", params);

                                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rlAnimal, "alpha", 0f, 1f);
                                fadeIn.setDuration(300);
                                fadeIn.start();

                                randomImgLayout.setShowing(true);
                                // The auto-dismiss countdown runs only after the first correct
                                // answer. With a count of 0 the pack stays up until it is tapped
                                // or an ad load closes it.
                                if (ReadRewardManager.totalAnswerSuccessCount > 0) {
                                    restartCountdown();
                                }
                            }
                        });
            }
        });

        // ReadRewardManager calls these methods to update the accumulated-total label, the
        // withdraw bubble, a limit prompt and the cash-extraction sequence.
        ReadRewardManager.addRewardListener(eventListener = new ReadRewardManager.RewardListener() {
            @Override
            public void showAccumulateDesc(String desc) {
                // An empty or null description hides the label instead of showing blank text.
                if (tvRewardTotal == null) return;
                if (!TextUtils.isEmpty(desc)) {
                    tvRewardTotal.setVisibility(View.VISIBLE);
                    tvRewardTotal.setText(desc);
                } else {
                    tvRewardTotal.setVisibility(View.GONE);
                }
            }

            @Override
            public void showBubbleMessage(String message) {
                TextView tv_bubble = withdrawView.getTv_bubble();
                if (tv_bubble == null) return;
                if (!TextUtils.isEmpty(message)) {
                    tv_bubble.setVisibility(View.VISIBLE);
                    tv_bubble.setText(message);
                } else {
                    tv_bubble.setVisibility(View.GONE);
                }
            }

            @Override
            public void showRedLimitPrompt(String content) {
                // The prompt is skipped once the host activity is destroyed, because the dialog is
                // shown into that activity.
                if (ActivityUtils.isActivityDestroyed(getActivityForLogin(VideoTabFragment.this))) return;
                CircleRewardCommonF.Builder builder = new CircleRewardCommonF.Builder();
                builder.setTitle("友情提示");
                builder.setDesc(content);
                builder.setBtnRight("我知道了");
                builder.setIconResId(R.drawable.icon_hint_dialog_top);
                builder.setShowCloseIcon(false);

                CircleRewardCommonF circleRewardCommonF = builder.build();
                circleRewardCommonF.showIn(getActivityForDanMu(VideoTabFragment.this));
            }

            // Flies a coin from rlAnimal to the red envelope and then pops the amount through
            // showRewardText. It then runs at most one milestone action for the current success
            // count and may schedule a pending question dialog.
            @Override
            public void onCashExtracted() {
                if (tvReward == null) return;
                withdrawView.setWaitRewardAnim(true);

                AnimalUtils.animateImageToViewWithScale(rlAnimal, ivRedEnvelope, viewPager,
                        R.drawable.redpacket_cash_coin1, getActivityForCountdownTip(VideoTabFragment.this),
                        new AnimalUtils.EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                showRewardText(ReadRewardManager.extractCash + "");
                            }
                        });

                // Milestones are checked in order and the first match wins. Count 1 shows the
                // first-cash dialog, a count equal to a positive popup-ad time opens a reward
                // video, and a count equal to the extract strategy offers withdrawal. Example:
                // with strategy 5 and popup time 3, answers 1, 3 and 5 fire the three actions;
                // with popup time 1, answer 1 shows the dialog and no ad opens.
                if (ReadRewardManager.totalAnswerSuccessCount == 1) {
                    CircleRewardCommonF.Builder builder = new CircleRewardCommonF.Builder();
                    builder.setTitle("获得现金奖励" + ReadRewardManager.extractCash + "元");
                    // The remaining count assumes this is the first pack. For example, strategy 5
                    // shows 4 more packs needed.
                    builder.setDesc("还差" + (AppConfig2.getSmallCashExtractStrategy() - 1) + "个红包可立即提现");
                    CircleRewardCommonF circleRewardCommonF = builder.build();
                    circleRewardCommonF.showIn(getActivityForRewardAnim(VideoTabFragment.this));
                    if (circleRewardCommonF != null) {
                        Analytics.report("e_new_user_red_envelope_explosure", new HashMap<String, String>());
                        circleRewardCommonF.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                            @Override
                            public void onClicked() {
                                Analytics.report("e_new_user_red_envelope_click", new HashMap<String, String>());
                            }
                        });
                    }
                } else if (ReadRewardManager.totalAnswerSuccessCount == AppConfig2.getSmallPopupAdTime()
                        && AppConfig2.getSmallPopupAdTime() > 0) {
                    RewardAdManager.gotoRewardVideo(RewardAdManager.getRewardSlotId(), "small_video_force_ad");
                } else if (ReadRewardManager.totalAnswerSuccessCount == AppConfig2.getSmallCashExtractStrategy()) {
                    CircleRewardCommonF.Builder builder = new CircleRewardCommonF.Builder();
                    builder.setTitle("获得新手提现机会");
                    // The shown balance adds the cash just extracted to the account balance, e.g.
                    // 0.3 + 0.2 gives 0.5 before MoneyFormatter formats it.
                    double v = UserAccountManager.getInstance().getCashBalance() + ReadRewardManager.extractCash;
                    builder.setDesc("当前账户余额" + MoneyFormatter.format(v) + "元");
                    builder.setBtnRight("立即提现");
                    CircleRewardCommonF circleRewardCommonF = builder.build();
                    circleRewardCommonF.showIn(getActivityForRewardAnim(VideoTabFragment.this));
                    if (circleRewardCommonF != null) {
                        Analytics.report("e_new_user_extract_explosure", new HashMap<String, String>());
                        circleRewardCommonF.setRightClickListener(new CircleRewardCommonF.RightClickListener() {
                            @Override
                            public void onClicked() {
                                // Accepting the withdrawal broadcasts EventMessage2 code 6 on the
                                // default EventBus.
                                EventMessage2 eventMessage2 = new EventMessage2(6);
                                EventBus.getDefault().post(eventMessage2);
                                Analytics.report("e_new_user_extract_click", new HashMap<String, String>());
                            }
                        });
                    }
                }

                // A pending question waits 3 s so the cash animation plays first. The runnable
                // re-reads answerInfo instead of capturing it, and nulls it once shown so only one
                // dialog appears.
                if (ReadRewardManager.answerInfo != null) {
                    if (tvRewardTop == null) return;
                    tvRewardTop.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityDestroyed(getActivityForPollAd(VideoTabFragment.this))) return;
                            final AnswerDialogInfo info = ReadRewardManager.answerInfo;
                            // Another video tab (a second home screen) may have taken the question.
                            if (info == null) return;
                            // While the dialog is open, answerDialog is set and the read timer is
                            // paused. Any triggerForceAd call in that time is turned into
                            // pendingForceAd.
                            answerDialog = AnswerOptionDialogF.showDialog(activity, info);
                            ReadRewardManager.answerInfo = null;
                            if (answerDialog != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("subject", info.getQuestion_level());
                                Analytics.report("e_question_explosure", params);
                                ReadRewardManager.pauseTimer();
                                // On dismissal the read timer restarts, and a deferred ad fires 3
                                // s later on navHandler unless the activity is gone by then. A
                                // scheduleDanMuLoop call within those 3 s clears navHandler and
                                // drops that ad.
                                answerDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        answerDialog = null;
                                        ReadRewardManager.startTimer();
                                        if (isPendingForceAd()) {
                                            setPendingForceAd(VideoTabFragment.this, false);
                                            getNavHandler(VideoTabFragment.this).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ActivityUtils.isActivityDestroyed(activity))
                                                        return;
                                                    triggerForceAd();
                                                }
                                            }, 3000);
                                        }
                                    }
                                });
                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void updateSuccessCount(int successCount) {
                // Starts the ad loop once the success count reaches minRewardLevel, and only if it
                // has not started. danMuStarted stays true afterwards, so later calls do nothing.
                if (ReadRewardManager.totalAnswerSuccessCount >= minRewardLevel
                        && !isDanMuStarted()) {
                    startDanMuLoopFor(VideoTabFragment.this, true);
                }
            }
        });
        // Tries to arm the ad loop at creation. If the popup-ad duration is 0 or too few answers
        // exist it does nothing, and updateSuccessCount starts it later.
        scheduleDanMuLoop(true);
        Logger.d("travelLogin==", "VideoTabFragment onCreate: isTravelLogined" + UserAccountManager.travelLogined);
        // A guest who just logged in sees the new-user reward dialog when the extract strategy is
        // positive. Dismissing it clears travelLogined, which keeps the three places that check it
        // from showing the dialog again, and then reports entry and allows reading.
        if (UserAccountManager.travelLogined && AppConfig2.smallCashExtractStrategy > 0) {
            BaseDialogFragment dialog = NewUserCircleRewardHintF.showNewUserReward(activity, AppConfig2.getSmallCashExtractStrategy());
            if (dialog != null) {
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UserAccountManager.travelLogined = false;
                        ReadRewardManager.reportEntry();
                        ReadRewardManager.allowRead();
                    }
                });
            }
        }
    }

    /**
     * Serves the enclosing fragment's fragments and tabTitles lists. Both must have the same size
     * and order, which reloadPage and setupViewPager keep by putting attention first only when
     * logged in.
     */
    public class SmallVideoVpAdapter extends BaseFragmentPagerAdapter {
        public SmallVideoVpAdapter(@NonNull FragmentManager fm) {
            super(fm, VideoTabFragment.this.fragments);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on a data-set change, so
         * pages are recreated rather than reused.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just its view, so onMessageEvent can run
        // while views are null and checks them for that reason.
        EventBus.getDefault().register(this);
        // minRewardLevel is 5 only when the extract strategy is exactly 5, and 0 otherwise. For
        // example, strategy 3 gives 0, so the ad loop may arm before any correct answer.
        minRewardLevel = AppConfig2.getSmallCashExtractStrategy() != 5 ? 0 : 5;
        Logger.d("VideoPlay", "request getInitPosition :" + initPosition);
        try {
            // Without arguments onCreate returns here, which skips the reward listeners, the
            // new-user dialog and the indexListener registration, so create the fragment through
            // newInstance. A failure while reading arguments is swallowed and keeps whatever was
            // already read.
            if (getArguments() == null) return;
            initPosition = getArguments().getInt("initPosition", 0);
            tempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
            clickFrom = getArguments().getString("click_from");
        } catch (Exception e) {
        }
        initRedPacketCallbacks();
        // indexListener is a single static slot: the latest fragment replaces any earlier one, and
        // onDestroy clears it.
        AppConfig2.indexListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first, container, false);
        // lastLoginState is captured before initViews because reloadPage, called inside initViews,
        // builds the tabs for this same state, and accountStateChange later compares against it.
        lastLoginState = UserAccountManager.getInstance().isLoggedIn();
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Jzvd.backPress();
        super.onDestroyView();
        // Clearing mainHandler cancels a pending red-pack countdown. Zeroing pauseTimeMillis stops
        // a later pauseOrResumeCountdown(true) from restarting it.
        if (mainHandler != null) {
            pauseTimeMillis = 0;
            mainHandler.removeCallbacksAndMessages(null);
        }
        Jzvd.releaseAllVideos();
        // Undoes the addAccountListener call in initListeners, which runs once per view creation.
        UserAccountManager.getInstance().removeAccountListener(this);
        stopCoinTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the exact instances stored by initRedPacketCallbacks. They are null when
        // onCreate returned early without arguments.
        if (readyListener != null) {
            ReadRewardManager.removeTickListener(readyListener);
        }
        if (eventListener != null) {
            ReadRewardManager.removeRewardListener(eventListener);
        }
        AppConfig2.indexListener = null;
        EventBus.getDefault().unregister(this);
        // With the handler set to null, startDanMuPoll's guard fails from now on.
        if (danMuPollHandler != null) {
            danMuPollHandler.removeCallbacksAndMessages(null);
            danMuPollHandler = null;
        }

    }

    @Override
    public void accountStateChange() {
        accountStateChanged = true;
        // Pages are rebuilt only when the login state really flipped. They are rebuilt at once if
        // the tab is visible; otherwise needReload defers the rebuild to the next
        // resumeVideoOnResume.
        if (lastLoginState != UserAccountManager.getInstance().isLoggedIn()) {
            lastLoginState = UserAccountManager.getInstance().isLoggedIn();
            if (getUserVisibleHint()) {
                reloadPage();
            } else {
                needReload = true;
            }
        }

        Logger.d("travelLogin==", "updateAccountInfo" + getActivity());
        boolean strategyFlag = AppConfig2.smallCashExtractStrategy > 0;
        // While the new-user dialog is pending the method returns here, so the coin timer and the
        // first DanMu poll wait for a later account change.
        if (UserAccountManager.travelLogined && strategyFlag) {
            BaseDialogFragment dialog = NewUserCircleRewardHintF.showNewUserReward(activity, AppConfig2.getSmallCashExtractStrategy());
            if (dialog != null) {
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UserAccountManager.travelLogined = false;
                        ReadRewardManager.reportEntry();
                        ReadRewardManager.allowRead();
                    }
                });
            }
            return;
        }
        // startCoinCountdown returns on its own if a pack is showing or the user is logged out.
        startCoinCountdown();

        if (!hasLoadedAccount) {
            hasLoadedAccount = true;
            startDanMuPoll();
        }
    }

    public final void reloadPage() {
        needReload = false;
        // Views are looked up again so this works both from initViews and from later account or
        // resume calls. rootView must already be inflated.
        tabIndicator = rootView.findViewById(R.id.tabLayout);
        viewPager2 = rootView.findViewById(R.id.vp_container);
        Logger.d("reloadPage", "reloadPage");
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        // Titles are rebuilt in page order: attention first when logged in, then recommend. The
        // indicator bar is visible only when there are two tabs.
        tabTitles.clear();
        tabIndicator.setVisibility(View.GONE);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            tabTitles.add(getString(R.string.small_video_attention));
            tabIndicator.setVisibility(View.VISIBLE);
        }
        tabTitles.add(getString(R.string.small_video_recommend));

        initMagicIndicator();
        setupViewPager();
    }

    public final void setupViewPager() {
        // A new list is built on each call. The old child pages stay only with the old adapter,
        // which setAdapter below replaces.
        fragments = new ArrayList<>();
        fragments.clear();
        if (UserAccountManager.getInstance().isLoggedIn()) {
            recommendFragment = SmallVideoRecommendFragment.newInstance(initPosition, tempVideoList, clickFrom);
            attentionFragment = SmallVideoAttentionFragment.newInstance(0, null, clickFrom);
            fragments.add(attentionFragment);
            fragments.add(recommendFragment);
        } else {
            recommendFragment = SmallVideoRecommendFragment.newInstance(initPosition, tempVideoList, clickFrom);
            fragments.add(recommendFragment);
        }
        // The child fragment manager makes the pages children of this fragment.
        SmallVideoVpAdapter adapter = new SmallVideoVpAdapter(getChildFragmentManager());
        viewPager2.setAdapter(adapter);
        MagicIndicatorHelper.bind(tabIndicator, viewPager2);
        // Logged-in users start on recommend at index 1 rather than attention. Logged-out users
        // have only index 0.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            Logger.d("reloadPage", "setCurrentItem 1");
            viewPager2.setCurrentItem(1);
        } else {
            viewPager2.setCurrentItem(0);
        }
    }

    public final void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads tabTitles at call time, so the count follows the latest reloadPage; a null
                // list gives an empty bar.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public PagerIndicator getPagerIndicator(Context context) {
                LineIndicatorView indicator = new LineIndicatorView(context);
                indicator.setMode(2);
                // The line is 20 dp wide and 2 dp high, converted to pixels for the device
                // density.
                indicator.setLineWidth(DensityUtils3.dpToPx(context, 20.0F));
                indicator.setLineHeight(DensityUtils3.dpToPx(context, 2.0F));
                indicator.setColors(Color.WHITE);
                return indicator;
            }

            @Override
            public PagerTitleView getPagerTitleView(Context context, final int index) {
                TextTitleView titleView = new TextTitleView(context);

                titleView.setNormalColor(Color.WHITE);
                // Normal and selected colors are the same, so the title color does not change with
                // selection.
                titleView.setSelectedColor(Color.WHITE);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(16.0F);
                // Clicking a title selects the pager page with the same index, which works because
                // titles and pages share order.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager2.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
    }

    public final void initViews() {
        danMuLayout = rootView.findViewById(R.id.danmu_layout);
        // Waits for the first layout pass of danMuLayout and then removes itself, so the first
        // poll starts once and only after the layout has been measured.
        danMuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                danMuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startDanMuPollFor(VideoTabFragment.this);
            }
        });
        tabIndicator = rootView.findViewById(R.id.tabLayout);
        viewPager2 = rootView.findViewById(R.id.vp_container);
        rlAnimal = rootView.findViewById(R.id.rl_animal);
        rlAnswerRewardStart = rootView.findViewById(R.id.rl_answer_reward_anim_start_contanier);
        randomImgLayout = rootView.findViewById(R.id.random_iv_layout);
        viewPager = rootView.findViewById(R.id.fl_reward_anim_contanier);
        tvReward = rootView.findViewById(R.id.tv_reward);
        tvRewardTop = rootView.findViewById(R.id.tv_reward_top);
        withdrawView = rootView.findViewById(R.id.WithdrawView);
        tvRewardTotal = rootView.findViewById(R.id.tv_reward_total);
        ivDanMuSwitch = rootView.findViewById(R.id.iv_danmu_switch);
        tvDanMu = rootView.findViewById(R.id.tv_danmu);
        // The DanMu switch and its label appear only when the extract-record barrage setting is
        // on, the same setting startDanMuPoll requires.
        if (AppConfig2.isExtractRecordBarrage()) {
            ivDanMuSwitch.setVisibility(View.VISIBLE);
            tvDanMu.setVisibility(View.VISIBLE);

        } else {
            ivDanMuSwitch.setVisibility(View.GONE);
            tvDanMu.setVisibility(View.GONE);
        }
        ivRedEnvelope = rootView.findViewById(R.id.iv_red_envelope);
        tvTinyRedPack = rootView.findViewById(R.id.tv_tiny_red_pack);
        // reloadPage runs last because it needs tabLayout and vp_container bound before it builds
        // the pages.
        reloadPage();
    }

    public final void initListeners() {
        // Added once per view creation; onDestroyView removes the account listener.
        UserAccountManager.getInstance().addAccountListener(this);
        RedPackManager.getInstance().setListener(this);
        tvTinyRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedPackManager.getInstance().loadRedPacks(activity, view);
            }
        });

        // Handles a tap on the red-pack overlay; isSelected true counts as a success and false as
        // a miss.
        randomImgLayout.setOnEffectClickListener(new RandomImgLayout.EffectClickListener() {
            @Override
            public void onEffectClick(View view, boolean isSelected) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("right", isSelected ? "1" : "0");
                Analytics.report("video_red_envelope_click", params);
                // Before any correct answer, a miss only shows a hint and keeps the overlay up.
                // After that, a miss shows the hint but still closes the pack as "fail".
                if (ReadRewardManager.totalAnswerSuccessCount == 0 && !isSelected) {
                    ToastUtils.showShort(getActivityForAnswer(VideoTabFragment.this), "点击红包才会有钱哦！");
                    return;
                }
                String selectFlag;
                if (!isSelected) {
                    ToastUtils.showShort(getActivityForStatus(VideoTabFragment.this), "点击红包才会有钱哦！");
                    selectFlag = "fail";
                } else {
                    selectFlag = "success";
                }
                // Restarting the read timer, hiding the overlay, restarting coins and clearing
                // timerDisabled match the countdown-expiry and ad-load paths, so these steps must
                // stay in step.
                ReadRewardManager.restartReadTimer(true, selectFlag);
                rlAnimal.setVisibility(View.INVISIBLE);
                startCoinTimer(VideoTabFragment.this);
                ReadRewardManager.timerDisabled = false;
                // With auto-popup strategy 0, every closed pack also tries the forced ad. The ad
                // loads only if the ad loop has set forceAdEnabled.
                if (AppConfig2.getAutoPopupAdStrategy() == 0) {
                    triggerForceAd();
                }
            }
        });
        ivDanMuSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the old value (enabled now shows the closed icon) before
                // the flag flips. Polling then restarts, or the display loop is paused with true.
                if (isDanMuPollEnabled(VideoTabFragment.this)) {
                    getIvDanMuSwitch(VideoTabFragment.this).setImageResource(R.drawable.icon_danmu_close);
                } else {
                    getIvDanMuSwitch(VideoTabFragment.this).setImageResource(R.drawable.icon_danmu_open);
                }
                setDanMuPollEnabled(VideoTabFragment.this, !isDanMuPollEnabled(VideoTabFragment.this));
                if (isDanMuPollEnabled(VideoTabFragment.this)) {
                    startDanMuPollFor(VideoTabFragment.this);
                } else {
                    setDanMuPaused(VideoTabFragment.this, true);
                }
            }
        });
    }

    /**
     * Polling needs the config switch, a live handler (it is null after onDestroy) and the
     * user toggle. stopDanMu clears any pending poll first, so repeated calls never stack loops.
     */
    public final void startDanMuPoll() {
        if (AppConfig2.isExtractRecordBarrage() && danMuPollHandler != null && danMuPollEnabled) {
            stopDanMu();
            // The runnable reposts itself every 60 s on danMuPollHandler. Each run sends one
            // request whether or not earlier replies have arrived.
            danMuPollHandler.post(new Runnable() {
                @Override
                public void run() {
                    RetrofitHttpManager.post("http://api.example/user/behaviors/barrage")
                            .params("question_level", "").execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            Logger.d("attentionVideoOnFailed", e.getMessage());
                            // Errors show a generic toast through the application context,
                            // independent of whether this tab is in front.
                            ToastUtils.show(LitePalApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Replies that arrive after the activity is destroyed are dropped.
                            if (ActivityUtils.isActivityDestroyed(getActivityForDanMuPoll(VideoTabFragment.this)))
                                return;
                            Logger.d("attentionVideoOnSucceed", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                jsonObject.optString("message");
                                // Only code 1 is applied: data is parsed into DanMuInfo, whose own
                                // entry and extract list go to the layout. A missing data object
                                // throws inside the try and is only logged.
                                if (code == 1) {
                                    DanMuInfo danMuInfo = GsonUtils.fromJson(jsonObject.optJSONObject("data").toString(), DanMuInfo.class);
                                    if (danMuLayout != null) {
                                        danMuLayout.setCurrUserDanMu(danMuInfo.getSelf());
                                        danMuLayout.addDanMuList(danMuInfo.getExtract_list(), true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Rescheduled from inside run, so removeCallbacksAndMessages on this handler
                    // in setDanMuPaused ends the loop.
                    getDanMuPollHandler(VideoTabFragment.this).postDelayed(this, 60 * 1000);
                }
            });
        }
    }

    public final void startCoinCountdown() {
        // No coins are shown while a pack is VISIBLE or before views exist.
        if (rlAnimal == null || rlAnimal.getVisibility() == View.VISIBLE) {
            return;
        }
        // Stopping first keeps at most one timer alive when resume, visibility and account events
        // each call this.
        stopCoinTimer();
        if (!UserAccountManager.getInstance().isLoggedIn()) return;
        // A total of Integer.MAX_VALUE ms (about 24.8 days) with a 1400 ms interval makes the
        // timer effectively endless. Each tick floats one coin image up from the circle view.
        coinTimer = new CountDownTimer(Integer.MAX_VALUE, 1400) {
            @Override
            public void onTick(long millisUntilFinished) {
                CircleViewHolder circleViewHolder = CircleViewManager.getInstance().getHolder(getActivityForCoinTimer(VideoTabFragment.this));
                if (circleViewHolder == null) {
                    return;
                }
                RelativeLayout circleView = circleViewHolder.getCircleView();
                if (ActivityUtils.isActivityDestroyed(getActivityForCoinAnim(VideoTabFragment.this))) return;
                if (circleView != null) {
                    AnimalUtils.animateFloatingUp(circleView, viewPager, R.drawable.icon_coin_small, getActivityForDanMuTip(VideoTabFragment.this), null);
                }

            }

            @Override
            public void onFinish() {

            }
        };

        coinTimer.start();
    }

    public final void stopCoinTimer() {
        if (coinTimer != null) {
            coinTimer.cancel();
            coinTimer = null;
        }
    }

    public void triggerForceAd() {
        // With a question dialog open, the ad is deferred through pendingForceAd, and the dialog's
        // dismiss listener replays it 3 s later.
        if (answerDialog != null) {
            pendingForceAd = true;
            return;
        }
        // forceAdEnabled is consumed at once, so each armed period allows one load attempt. The ad
        // loop re-arms it after danMuDelayMs.
        if (forceAdEnabled) {
            forceAdEnabled = false;
            HashMap<String, String> params = new HashMap<String, String>();
            Analytics.report("u_video_list_timer_ad", params);
            // Two listeners are passed, one for a reward-video load and one for a full-screen
            // load, and both apply the same handling.
            RewardAdManager.loadRewardVideo(RewardAdManager.getRewardSlotId(), "small_video_force_ad", new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                    // If a pack is still waiting when an ad loads, it is closed as a success. The
                    // countdown is cancelled and reset, the read timer restarts, the overlay hides
                    // and the coins resume.
                    if (ReadRewardManager.timerDisabled) {
                        getMainHandler(VideoTabFragment.this).removeCallbacksAndMessages(null);
                        setPauseTimeMillis(VideoTabFragment.this, 0L);
                        ReadRewardManager.restartReadTimer(true, "success");
                        rlAnimal.setVisibility(View.INVISIBLE);
                        startCoinTimer(VideoTabFragment.this);
                        ReadRewardManager.timerDisabled = false;
                    }
                    ToastUtils.showShort(getActivityForRewardAnim(VideoTabFragment.this), "看完视频奖励最高翻20倍");
                    HashMap<String, String> params = new HashMap<String, String>();
                    Analytics.report("u_video_list_timer_ad_success", params);
                }

                // Load errors are ignored, and forceAdEnabled stays false until the loop re-arms
                // it.
                @Override
                public void onError(int i, String s) {
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                    if (ReadRewardManager.timerDisabled) {
                        getMainHandler(VideoTabFragment.this).removeCallbacksAndMessages(null);
                        setPauseTimeMillis(VideoTabFragment.this, 0L);
                        ReadRewardManager.restartReadTimer(true, "success");
                        rlAnimal.setVisibility(View.INVISIBLE);
                        startCoinTimer(VideoTabFragment.this);
                        ReadRewardManager.timerDisabled = false;
                    }
                    ToastUtils.showShort(getActivityForFullScreenAd(VideoTabFragment.this), "看完视频奖励最高翻20倍");
                    HashMap<String, String> params = new HashMap<String, String>();
                    Analytics.report("u_video_list_timer_ad_success", params);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * The last value given to setUserVisibleHint; onResume starts the DanMu poll only when it is
     * true.
     */
    public boolean userVisible;
    /**
     * Carries the ad loop and the deferred post-dialog ad. scheduleDanMuLoop clears every pending
     * callback on it.
     */
    public Handler navHandler = new Handler();
    public int minRewardLevel;
    /**
     * The interval between re-arms of forceAdEnabled after the first one: 60 000 ms.
     */
    public int danMuDelayMs = 60 * 1000;
    /**
     * Kept so onDestroy can remove the same RewardListener instance that was added.
     */
    public ReadRewardManager.RewardListener eventListener;
    /**
     * Set by the ad loop and cleared by triggerForceAd; while it is false, triggerForceAd does
     * nothing unless a dialog is open.
     */
    public boolean forceAdEnabled = false;

    private boolean isDanMuStarted() {
        return danMuStarted;
    }

    private void startDanMuLoopFor(final VideoTabFragment fragment, boolean autoStart) {
        fragment.scheduleDanMuLoop(autoStart);
    }

    /**
     * Set to true by scheduleDanMuLoop when its conditions pass and never reset in this class, so
     * updateSuccessCount starts the loop at most once.
     */
    public boolean danMuStarted = false;
    /**
     * Start time of the running red-pack countdown, or 0 when none runs; pausing uses it to
     * compute the elapsed seconds.
     */
    public long pauseTimeMillis = 0L;
    public long defaultCountdownSec = 10;
    /**
     * Remaining seconds of the countdown. It starts at 10 s, a pause reduces it, and expiry resets
     * it to defaultCountdownSec.
     */
    public long countdownSec = defaultCountdownSec;
    /**
     * Stops a second pause from subtracting the elapsed time again.
     */
    private boolean countdownPaused;

    public Handler danMuPollHandler = new Handler();
    public boolean danMuPollEnabled = true;
    /**
     * Set when triggerForceAd runs during a question dialog; the dialog's dismiss listener reads
     * it and clears it.
     */
    public boolean pendingForceAd;

    // After the configured delay, re-arms the forced video ad flag periodically.
    public final void scheduleDanMuLoop(boolean autoStart) {
        // Nothing happens, and navHandler keeps its callbacks, unless the popup-ad duration is
        // positive and the success count has reached minRewardLevel.
        if (AppConfig2.getAutoPopupAdDuration() > 0 && ReadRewardManager.totalAnswerSuccessCount >= minRewardLevel) {
            danMuStarted = true;
            // Clearing first makes each call restart the wait. With autoStart false the call only
            // stops the loop, which is how onPause and a hidden tab stop it.
            navHandler.removeCallbacksAndMessages(null);
            if (autoStart) {
                // The first re-arm comes after getAutoPopupAdDuration seconds and later ones every
                // danMuDelayMs. For example, a duration of 30 gives re-arms at 30 s, 90 s and 150
                // s.
                navHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navHandler.postDelayed(this, getDanMuDelay(VideoTabFragment.this));
                        forceAdEnabled = true;
                    }
                }, AppConfig2.getAutoPopupAdDuration() * 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage2 event) {
        if (event == null) return;
        // Only code 11 is handled: the amount in event.message flies from rlAnswerRewardStart to
        // the red envelope and is then popped by showRewardText.
        if (event.code == 11) {
            if (rlAnswerRewardStart == null || ivRedEnvelope == null || viewPager == null) return;
            if (withdrawView == null) return;
            withdrawView.setWaitRewardAnim(true);
            AnimalUtils.animateImageToViewWithScale(rlAnswerRewardStart, ivRedEnvelope, viewPager,
                    R.drawable.redpacket_cash_coin1, activity, new AnimalUtils.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showRewardText(event.message);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoOnPause();
        // When the tab is visible, scheduleDanMuLoop(false) clears navHandler without reposting,
        // which stops the ad loop until onResume arms it again.
        if (getUserVisibleHint()) {
            scheduleDanMuLoop(false);
        }
        // The countdown is paused first, then the coins and the DanMu poll stop; onResume restarts
        // all three.
        pauseOrResumeCountdown(false);
        stopCoinTimer();
        stopDanMu();
    }

    public final void pauseOrResumeCountdown(boolean resume) {
        // A pause subtracts the whole seconds elapsed. For example, a countdown started at 10 s
        // and paused after 4.7 s leaves 10 − 4 = 6 s. pauseTimeMillis > 0 means a countdown is
        // running.
        if (!resume && pauseTimeMillis > 0 && !countdownPaused) {
            countdownPaused = true;
            int delayTime = (int) ((System.currentTimeMillis() - pauseTimeMillis) / 1000);
            countdownSec = countdownSec - delayTime;
            mainHandler.removeCallbacksAndMessages(null);
        } else if (resume && pauseTimeMillis > 0) {
            restartCountdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("VideoTabFragment", "videoTabFragment onResume");
        // Playback and the ad loop resume only while this tab is the visible one.
        if (getUserVisibleHint()) {
            resumeVideoOnResume();
            scheduleDanMuLoop(true);
        }
        pauseOrResumeCountdown(true);
        startCoinCountdown();
        if (userVisible) {
            startDanMuPoll();
        }
    }

    @Override
    public void onStart() {
        // When the parent's class name contains VideoContainerFragment, the float window is
        // disabled before super.onStart. setUserVisibleHint does the same check.
        if (getParentFragment() != null && getParentFragment().getClass().getName().contains("VideoContainerFragment")) {
            setFloatWindowEnabled(false);
        }
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getParentFragment() != null && getParentFragment().getClass().getName().contains("VideoContainerFragment")) {
            setFloatWindowEnabled(false);
        }
        Logger.d("VideoTabFragment", "videoTabFragment isVisibleToUser=" + isVisibleToUser);
        // Recorded before the rootView check, so onResume sees the right value even when the hint
        // arrives before the view exists.
        userVisible = isVisibleToUser;

        if (rootView == null) return;
        // startAllowed is static on SmallVideoPlayer, so the last tab to change visibility decides
        // it for all players.
        SmallVideoPlayer.startAllowed = isVisibleToUser;
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
            }
            resumeVideoOnResume();
        } else {
            pauseVideoOnPause();
        }
        // Forwards visibility only to the current page, and the bounds check guards against an
        // index beyond the rebuilt list.
        if (viewPager2 != null && fragments != null && viewPager2.getCurrentItem() < fragments.size()) {
            fragments.get(viewPager2.getCurrentItem()).setUserVisibleHint(userVisible);
        }
        // The same flag arms or stops the ad loop and resumes or pauses the countdown.
        scheduleDanMuLoop(isVisibleToUser);
        pauseOrResumeCountdown(isVisibleToUser);

        if (isVisibleToUser) {
            startCoinCountdown();
            startDanMuPoll();
        } else {
            stopCoinTimer();
            stopDanMu();
        }
    }

    public final void stopDanMu() {
        // Passes false, so this clears pending polls and calls stopDisplayLoop(false); turning the
        // DanMu switch off passes true instead.
        setDanMuPaused(false);
    }

    private boolean isPendingForceAd() {
        return pendingForceAd;
    }

    public final void showRewardText(final String reward) {
        if (tvRewardTop == null || ivRedEnvelope == null) {
            return;
        }
        tvRewardTop.setVisibility(View.VISIBLE);
        // For reward "0.5" the label reads "+0.5元".
        tvRewardTop.setText("+" + reward + "元");

        // The label pops to 1.5× and back while fading in over 800 ms. The envelope icon pulses on
        // its own 500 ms set that starts at the same time.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvRewardTop, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvRewardTop, "scaleY", 1f, 1.5f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvRewardTop, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the pop, the label hides 1.5 s later and the withdraw view animates the
                // new amount. Each step first checks that the activity is still alive.
                if (ActivityUtils.isActivityDestroyed(getActivityForJudge(VideoTabFragment.this)))
                    return;
                tvRewardTop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityDestroyed(getActivityForStatus(VideoTabFragment.this)))
                            return;
                        if (tvRewardTop == null) return;
                        tvRewardTop.setVisibility(View.INVISIBLE);
                    }
                }, 1500);
                withdrawView.animateCashUpdate(reward + "");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(ivRedEnvelope, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(ivRedEnvelope, "scaleY", 1f, 1.5f, 1f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleX2, scaleY2);
        animatorSet2.setDuration(500);
        animatorSet2.start();
    }

    public void startPlay() {
        // Picks the page using setupViewPager's layout: when logged in, index 1 is recommend and
        // any other index is attention; when logged out, only recommend exists. Exceptions, such
        // as viewPager2 still being null, are logged and not thrown.
        try {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                if (viewPager2.getCurrentItem() == 1) {
                    if (recommendFragment != null) {
                        recommendFragment.handlePlay();
                    }
                } else {
                    if (attentionFragment != null) {
                        attentionFragment.playCurrentVideo();
                    }
                }
            } else {
                if (recommendFragment != null) {
                    recommendFragment.handlePlay();
                }
            }
        } catch (Exception e) {
            Logger.e("VideoPlay", "startPlay error:" + e.getMessage());
        }
    }

    public final void restartCountdown() {
        // Cancels any earlier countdown so only one is pending, and records the start time that
        // pauseOrResumeCountdown needs.
        mainHandler.removeCallbacksAndMessages(null);
        pauseTimeMillis = System.currentTimeMillis();
        countdownPaused = false;
        // On expiry the countdown resets to the default. If the pack is still showing it is closed
        // as "fail", coins and the read timer restart, and the forced ad may fire as it would on a
        // tap.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPauseTimeMillis(VideoTabFragment.this, 0L);
                setCountdownSec(VideoTabFragment.this, getDefaultCountdownSec(VideoTabFragment.this));
                if (getRlAnimal(VideoTabFragment.this) != null && getRlAnimal(VideoTabFragment.this).getVisibility() == View.VISIBLE) {
                    ToastUtils.showShort(getActivityForCountdown(VideoTabFragment.this), "10s内未点击红包则自动消失");
                    getRlAnimal(VideoTabFragment.this).setVisibility(View.INVISIBLE);
                    startCoinTimer(VideoTabFragment.this);
                    ReadRewardManager.timerDisabled = false;
                    ReadRewardManager.restartReadTimer(true, "fail");
                    if (AppConfig2.getAutoPopupAdStrategy() == 0) {
                        triggerForceAd();
                    }

                }
            }
        }, countdownSec * 1000);
    }

    /**
     * The private helpers from here on only read or write fields of the fragment passed in. Every
     * caller passes VideoTabFragment.this, and each setter returns the value it stored.
     */
    private Handler getNavHandler(VideoTabFragment videoTabFragment) {
        return videoTabFragment.navHandler;
    }

    private void startCoinTimer(VideoTabFragment videoTabFragment) {
        videoTabFragment.startCoinCountdown();
    }

    private RelativeLayout getRlAnimal(VideoTabFragment videoTabFragment) {
        return videoTabFragment.rlAnimal;
    }

    private int getDanMuDelay(VideoTabFragment videoTabFragment) {
        return videoTabFragment.danMuDelayMs;
    }

    private void startDanMuPollFor(VideoTabFragment fragment) {
        fragment.startDanMuPoll();
    }

    private FragmentActivity getActivityForAnswer(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForStatus(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForLogin(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForDanMu(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForJudge(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForCountdownTip(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForDanMuTip(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForCoinTimer(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForCoinAnim(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForDanMuPoll(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForPollAd(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForRewardAnim(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForCountdown(VideoTabFragment fragment) {
        return fragment.activity;
    }

    private FragmentActivity getActivityForFullScreenAd(VideoTabFragment videoTabFragment) {
        return videoTabFragment.activity;
    }

    private void setDanMuPaused(VideoTabFragment videoTabFragment, boolean isPause) {
        videoTabFragment.setDanMuPaused(isPause);
    }

    private boolean setPendingForceAd(VideoTabFragment videoTabFragment, boolean pendingForceAd) {
        videoTabFragment.pendingForceAd = pendingForceAd;
        return pendingForceAd;
    }

    private Handler getMainHandler(VideoTabFragment videoTabFragment) {
        return videoTabFragment.mainHandler;
    }

    private Handler getDanMuPollHandler(VideoTabFragment fragment) {
        return fragment.danMuPollHandler;
    }

    private boolean isDanMuPollEnabled(VideoTabFragment fragment) {
        return fragment.danMuPollEnabled;
    }

    private boolean setDanMuPollEnabled(VideoTabFragment fragment, boolean danMuPollEnabled) {
        fragment.danMuPollEnabled = danMuPollEnabled;
        return danMuPollEnabled;
    }

    private ImageView getIvDanMuSwitch(VideoTabFragment fragment) {
        return fragment.ivDanMuSwitch;
    }

    private long getDefaultCountdownSec(VideoTabFragment fragment) {
        return fragment.defaultCountdownSec;
    }

    private long setCountdownSec(VideoTabFragment fragment, long countdownSec) {
        fragment.countdownSec = countdownSec;
        return countdownSec;
    }

    private long setPauseTimeMillis(VideoTabFragment fragment, long pauseTimeMillis) {
        fragment.pauseTimeMillis = pauseTimeMillis;
        return pauseTimeMillis;
    }

    public final void setDanMuPaused(boolean pause) {
        // Both null checks let this run before initViews and after onDestroy.
        if (danMuPollHandler != null) {
            danMuPollHandler.removeCallbacksAndMessages(null);
        }
        if (danMuLayout != null) {
            danMuLayout.stopDisplayLoop(pause);
        }
    }

    public final void stopPlayback() {
        try {
            // Releases all players and then clears currentSnapView on the page that startPlay
            // would use, with the same index rule.
            Jzvd.releaseAllVideos();
            if (UserAccountManager.getInstance().isLoggedIn()) {
                if (viewPager2.getCurrentItem() == 1) {
                    if (recommendFragment != null) {
                        recommendFragment.currentSnapView = null;
                    }
                } else {
                    if (attentionFragment != null) {
                        attentionFragment.currentSnapView = null;
                    }
                }
            } else {
                if (recommendFragment != null) {
                    recommendFragment.currentSnapView = null;
                }
            }
        } catch (Exception e) {
            Logger.e("VideoPlay", "stopPlay error:" + e.getMessage());
        }
    }

    public final void refreshAttentionList() {
        if (attentionFragment != null) {
            attentionFragment.refreshAttentionList();
        }
    }

    @Override
    public void updateAccountInfo() {
        updateAccountInfo2();
    }

    @Override
    public void refreshLoader() {
        // Applies the immersion bar for this fragment with dark status-bar text turned off.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(false);
        helper.init();
    }

    public final void pauseVideoOnPause() {
        try {
            stopPlayback();
        } catch (Exception e) {
            Logger.e("VideoTabFragment", "Jzvd.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    public final void resumeVideoOnResume() {
        try {
            Logger.d("VideoTabFragment", "userVisible:");
            // startPlay and refreshAttentionList run only when no rebuild is pending; a pending
            // rebuild replaces them for this call.
            if (needReload) {
                reloadPage();
            } else {
                startPlay();
                refreshAttentionList();
            }
        } catch (Exception e) {
            Logger.e("VideoTabFragment", "onResume error:" + e.getMessage());
        }
    }

    @Override
    public void onStrategyChanged(int smallCashExtractStrategy) {
        // Reads the static AppConfig2 value, not the argument. It runs the same new-user dialog
        // flow as initRedPacketCallbacks and accountStateChange.
        boolean strategyFlag = AppConfig2.smallCashExtractStrategy > 0;
        if (UserAccountManager.travelLogined && strategyFlag) {
            BaseDialogFragment dialog = NewUserCircleRewardHintF.showNewUserReward(activity, AppConfig2.getSmallCashExtractStrategy());
            if (dialog != null) {
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UserAccountManager.travelLogined = false;
                        ReadRewardManager.reportEntry();
                        ReadRewardManager.allowRead();
                    }
                });
            }
        }
    }

    /**
     * The entry shows the time to the next pack only while none is ready to open.
     */
    @Override
    public void onCountDown(long rest) {
        if (!RedPackManager.getInstance().hasReadyPack()) {
            // rest is in milliseconds and formatTime receives whole seconds, e.g. 65 400 ms
            // becomes 65.
            tvTinyRedPack.setText(TinyRedPackItemView.formatTime(rest / 1000));
        }
    }

    @Override
    public void onFinish() {
        // When the countdown ends, new packs are requested; refreshData then switches the label
        // once one is ready.
        RedPackManager.getInstance().requestRedPacks();
    }

    @Override
    public void refreshData() {
        // Only switches to the claim label; otherwise the text stays as onCountDown last set it.
        if (RedPackManager.getInstance().hasReadyPack()) {
            tvTinyRedPack.setText("领红包");
        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
