/*
 * Wraps one bid as a vertical full-screen video ad whose getters read the first asset of the bid's
 * native payload and fall back to empty, zero or default values when the bid is missing or fails
 * AdUtils.isVaild. render() inflates the layout once and wires the player's state callbacks to
 * tracking calls and to the caller's video listener. When the player is prepared, animate()
 * reveals a detail panel, shows its action button and then slides a side card in. getView()
 * detaches the view from any previous parent for reuse, startVideo() replays on the main thread,
 * and destroy() drops every reference so that pending delayed work finds viewHolder null.
 */
package com.lannevel.adx.sdk.model;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.DrawAdViewHolder;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

/**
 * @desc 广告接口实现类
 */
public class DrawAdImpl implements LiquidDrawVideoAd {
    /**
     * Bid being shown; it is null after destroy(), and most getters then return their fallback
     * values.
     */
    private AdItem.Bid item;
    private View view;
    /**
     * Created by render() and cleared by destroy(); the delayed runnables and startVideo() check
     * it for null because they may run after destroy().
     */
    private DrawAdViewHolder viewHolder;
    /**
     * Kept so that a later animate() or destroy() can cancel a running sequence before its end
     * callback shows the card.
     */
    private Animator viewAnimator;
    private LiquidAdDownloadListener mDownloadListener;
    private InteractionListener mInteractionListener;
    private VideoCallbackListener mVideoAdListener;
    private boolean isCanInterruptPlay;
    /**
     * Milliseconds at the last attach; onDetached() subtracts it from the current time to get the
     * on-screen duration, then resets it.
     */
    private long exposureTime = 0;

    public DrawAdImpl(AdItem.Bid item) {
        this.item = item;
    }

    /**
     * Runs from onPrepared(), so the reset and reveal sequence plays again each time the player
     * prepares, for example after a replay.
     */
    private void animate() {
        if (viewAnimator != null) {
            viewAnimator.cancel();
            viewAnimator = null;
        }
        //先重置视图
        viewHolder.completion.setVisibility(View.GONE);
        viewHolder.card.setVisibility(View.GONE);
        // Parks the card 1000 px to the left so that the end callback can slide it to 0.
        viewHolder.card.setTranslationX(-1000);
        viewHolder.detail.setTranslationX(0);
        viewHolder.detail_action.setVisibility(View.GONE);
        viewHolder.detail_action.setSelected(false);
        viewHolder.detail.setVisibility(View.VISIBLE);
        //执行动画
        viewAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
        viewAnimator.setTarget(viewHolder.detail);
        viewAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Handler() binds to the looper of the thread running the animator callback; both
                // delays count from the animation start, so the button turns selected 2 s after it
                // appears (5000 - 3000).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewHolder != null) {
                            viewHolder.detail_action.setVisibility(View.VISIBLE);
                        }
                    }
                }, 3000);//广告出现3秒后出现立即下载按钮
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewHolder != null) {
                            viewHolder.detail_action.setSelected(true);
                        }
                    }
                }, 5000);//立即下载按钮出现后闪烁动画
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the detail animator ends, so the card follows the detail panel
                // and takes 300 ms to go from -1000 to 0.
                viewHolder.card.setVisibility(View.VISIBLE);
                viewHolder.card.animate().translationX(0).setDuration(300).start();//侧滑卡片从屏幕左侧进入屏幕
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        viewAnimator.start();
    }

    /**
     * Rounds dp to px: 28 dp at density 2.75 gives 77.0 + 0.5, which truncates to 77, and 16 dp
     * gives 44.
     */
    private int dip2Px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Cancelling the animator stops its end callback from revealing the card; runnables that are
     * already posted still fire but skip their work because viewHolder is null.
     */
    @Override
    public void destroy() {
        item = null;
        view = null;
        if (viewAnimator != null) {
            viewAnimator.cancel();
            viewAnimator = null;
        }
        viewHolder = null;
        mInteractionListener = null;
        mDownloadListener = null;
        mVideoAdListener = null;
    }

    /**
     * Maps the bid's action code to a button label with a trailing " >": codes 3 to 5 give the
     * download label, 9 the add label, 10 and 12 the follow label, 11 the chat label, and any
     * other code or an invalid bid the view label.
     */
    @Override
    public String getActiveText() {
        if (item == null || !AdUtils.isVaild(item)) {
            return "立即查看" + " >";
        }
        switch (item.getAction()) {
            case 3:
            case 4:
            case 5:
                return "立即下载" + " >";
            case 9:
                return "立即添加" + " >";
            case 10:
            case 12:
                return "立即关注" + " >";
            case 11:
                return "直接开聊" + " >";
            default:
                return "立即查看" + " >";
        }
    }

    /**
     * Every asset getter reads index 0 of the asset list, and only after the validity check
     * passes.
     */
    @Override
    public String getDescription() {
        if (item == null || !AdUtils.isVaild(item)) {
            return "";
        }
        return item.getAdmnative().getAssets().get(0).getData();
    }

    @Override
    public double getDuration() {
        if (item == null || !AdUtils.isVaild(item)) {
            return 0;
        }
        return item.getAdmnative().getAssets().get(0).getDuration();
    }

    @Override
    public String getExtraInfo() {
        // Returns data only when AdUtils.isSdkAd accepts the bid, and null otherwise; getPayload
        // and getUuid follow the same rule.
        if (AdUtils.isSdkAd(item)) {
            return item.getExtraInfo();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (item == null || !AdUtils.isVaild(item)) {
            return "";
        }
        return item.getAdmnative().getAssets().get(0).getLogoUrl();
    }

    /**
     * @return 广告次ID
     */
    @Override
    public String getId() {
        if (item == null || !AdUtils.isVaild(item)) {
            return "";
        }
        // The numeric ad id becomes text, and an invalid bid gives "".
        return String.valueOf(item.getAdmnative().getAdId());
    }

    @Override
    public String getPayload() {
        if (AdUtils.isSdkAd(item)) {
            return item.getAdSystem();
        }
        return null;
    }

    @Override
    public String getTitle() {
        String title = "";
        if (item != null && AdUtils.isVaild(item)) {
            title = item.getAdmnative().getAssets().get(0).getTitle();
            // In debug mode the ad system is appended, so "Title" becomes "Title(" + system + ")".
            if(AdTool.getAdTool().isDebug()) {
                title += "(" + item.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public int getType() {
        if (item == null || !AdUtils.isVaild(item)) {
            return 0;
        }
        // This action code also goes to onAdClicked and drives getActiveText.
        return item.getAction();
    }

    @Override
    public String getUuid() {
        if (AdUtils.isSdkAd(item)) {
            return item.getUuid();
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (item == null || !AdUtils.isVaild(item)) {
            return "";
        }
        return item.getAdmnative().getAssets().get(0).getVideoUrl();
    }

    @Override
    public View getView() {
        // Removes the view from its current parent so that the caller can add it to a new
        // container; it returns null before render().
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void render() {
        // Only the first call builds the view, and later calls do nothing; an interaction listener
        // set after this point still receives clicks because they read the field at click time,
        // but it never gets onRenderSuccess.
        if (view == null) {
            view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video, null);
            viewHolder = new DrawAdViewHolder(view);
            Log.d("LAD_LOG", "生成Draw视频流广告控件 video_url = " + getVideoUrl());
            viewHolder.video_player.setVisibility(View.VISIBLE);
            // Sets a static field, which affects every Jzvd player in the process.
            Jzvd.NORMAL_ORIENTATION = 1;//竖屏视频
            viewHolder.video_player.setVideoUrl(getVideoUrl());
            viewHolder.video_player.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onAttached() {
                    // Attach marks the real exposure, so the start time is taken here rather than
                    // at render.
                    exposureTime = System.currentTimeMillis();//记录控件attach到父控件上时候上的时间（真实曝光）
                    if (viewHolder != null) {
                        //设置playerView可见后重置播放完成和卡片两个视图，避免异常情况被设置成可见后干扰广告播放
                        viewHolder.completion.setVisibility(View.GONE);
                        viewHolder.card.setVisibility(View.GONE);
                    }
                    if (item != null) {
                        LiquidAdTracker.show(item);//示展
                        LiquidAdTracker.impress(item);//曝光
                    }
                }

                @Override
                public void onCompletion() {
                    Log.d("LAD_LOG", "Draw视频流广告完成播放");
                    // The completion overlay appears here; its replay button calls startVideo(),
                    // and the next onPrepared() restarts animate().
                    LiquidAdTracker.complete(item);//完成勾子
                    viewHolder.completion.setVisibility(View.VISIBLE);
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onDetached() {
                    // Reports the on-screen time, for example an attach at 10000 ms and a detach
                    // at 25000 ms report 15000 ms.
                    LiquidAdTracker.exposure(item, System.currentTimeMillis() - exposureTime);
                    exposureTime = 0;//曝光回传完成后计时置位为0
                }

                @Override
                public void onError() {
                    Log.d("LAD_LOG", "Draw视频流广告播放错误");
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoError(60009, -1);
                    }
                }

                @Override
                public void onPrepared() {
                    Log.d("LAD_LOG", "Draw视频流广告准备播放");
                    // This is the only place that starts the detail and card animation.
                    animate();
                }

                @Override
                public void onStart() {
                    Log.d("LAD_LOG", "Draw视频流广告开始播放");
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoAdStartPlay();
                    }
                }
            });
            // The same icon URL is loaded into both the detail and card image views; an empty URL
            // hides both views instead.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(viewHolder.detail_icon);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(viewHolder.card_app_icon);
            } else {
                viewHolder.detail_icon.setVisibility(View.GONE);
                viewHolder.card_app_icon.setVisibility(View.GONE);
            }
            // The detail panel and the card show the same title, description and action label.
            viewHolder.detail_title.setText(getTitle());
            viewHolder.detail_desc.setText(getDescription());
            viewHolder.detail_action.setText(getActiveText());
            viewHolder.card_app_name.setText(getTitle());
            viewHolder.card_app_desc.setText(getDescription());
            viewHolder.card_action.setText(getActiveText());
            Drawable drawable = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            // Bounds are in pixels, so the logo is drawn at 28 x 16 dp for the screen density.
            drawable.setBounds(0, 0, dip2Px(AdTool.getAdTool().getContext(), 28), dip2Px(AdTool.getAdTool().getContext(), 16));
            ImageSpan imageSpan = new ImageSpan(drawable);
            // The span covers indices 1 to 3, which is "ad", and replaces it with the logo; the
            // leading space keeps the logo apart from the description text.
            SpannableString spannableString = new SpannableString(" ad");
            spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.detail_desc.append(spannableString);
            viewHolder.detail_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail button passes 0 and the card button passes 1 to AdUtils.adClick;
                    // apart from that value the two handlers are the same.
                    AdUtils.adClick(viewHolder.detail_action, item, 0, mDownloadListener);
                    if (mInteractionListener != null) {
                        mInteractionListener.onAdClicked(v, getType());
                    }
                }
            });
            viewHolder.completion_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo();
                }
            });
            viewHolder.card_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUtils.adClick(viewHolder.card_action, item, 1, mDownloadListener);
                    if (mInteractionListener != null) {
                        mInteractionListener.onAdClicked(v, getType());
                    }
                }
            });
            // The card button is set to selected at render time, while the detail button is
            // selected later by the delayed runnable.
            viewHolder.card_action.setSelected(true);//开始动画
            viewHolder.card_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener stays attached to the card's property animator, so it also
                    // fires when animate() later slides the card in; the -1000 check lets only a
                    // completed slide-out bring the detail panel back.
                    viewHolder.card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (viewHolder.card.getTranslationX() == -1000) {
                                viewHolder.detail.animate().translationX(0).setDuration(300).start();//侧滑进入详情展示页
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                }
            });
            if (mInteractionListener != null) {
                // The view has just been inflated and is not yet attached or laid out, so the
                // width and height passed here are 0.
                mInteractionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }

    /**
     * @param canInterruptPlay 是否可中断广告播放
     */
    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptPlay) {
        this.isCanInterruptPlay = canInterruptPlay;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        mInteractionListener = listener;
    }

    @Override
    public void setVideoCallbackListener(VideoCallbackListener callbackListener) {
        mVideoAdListener = callbackListener;
    }

    @Override
    public void startVideo() {
        // Posts to the main looper, so any thread can call this; it does nothing before render()
        // or after destroy().
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(viewHolder != null){
                    // Stops every other Jzvd player first so that only this ad plays.
                    Jzvd.releaseAllVideos();
                    viewHolder.video_player.startVideo();
                }
            }
        });
    }
}
