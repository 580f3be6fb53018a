/*
 * Backs a vertical feed in which short-video pages and draw-style ad pages share one list, with
 * each entry's type choosing the layout and holder. A video bind sets up the like, follow, share
 * and invite controls, gives the player the proxied first URL, preloads the next entry's video,
 * and starts playback for the initial position or after setAutoPlayPending. An ad bind places the
 * ad's draw view, sizes the progress bar from its duration and shows the coin hint. Taps reach
 * ItemActionListener and FinishCallback. requestLikeRefresh and setFollowRefreshPending let the
 * next bind refresh one control without touching the player.
 */
package com.lannevel.box.home.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.customview.CircleImageView;
import com.lannevel.box.customview.SmallVideoPlayer;
import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.video.msss.R;

import java.util.HashMap;
import java.util.List;

import app.core.AppConfig2;
import app.core.AppConfig3;
import app.core.ContextHolder2;
import app.core.Analytics;
import app.core.ImageLoader;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.ScoreManager;
import app.core.DensityUtils3;
import app.core.SmallVideoEventReport;
import app.core.UserAccountManager;
import app.core.VideoPreloader;

public class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference from the constructor and read directly; an entry's
     * smallVideoEntity or ads field carries its data, depending on its type.
     */
    public List<VideoAdEntity> videoList;   //广告数据和短视频数据  混合在一起
    public Context context;
    public FinishCallback finishCallback;
    public ItemActionListener actionListener;
    /**
     * Position whose video starts on a full bind; nothing here resets it, so a later full bind of
     * the same position starts it again.
     */
    public int initPosition;
    /**
     * One-shot: makes the next full video bind start playback whatever its position, and that bind
     * clears it.
     */
    public boolean autoPlayPending;
    /**
     * Checked in bindVideoItem only after likeRefreshPending, so a pending like refresh is served
     * first.
     */
    public boolean followRefreshPending;
    public boolean likeRefreshPending = false;

    /**
     * Called by the close button on ad pages, and on video pages bound while the top activity is
     * not HomeActivity.
     */
    public interface FinishCallback {
        void finish();
    }

    public ListVideoAdapter(Context context, List<VideoAdEntity> videos) {
        this.context = context;
        this.videoList = videos;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows nothing instead of failing.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("ListVideoAdapter", "getItemViewType--" + position);
        // A null entry maps to type 0, which onCreateViewHolder handles like any non-ad type by
        // building a video holder.
        if (videoList != null && videoList.get(position) != null) {
            return videoList.get(position).type;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.d("SmallVideoActivity", "进入方法 2参数" + position);
        // Any exception while binding is logged and dropped, so a failed bind leaves the holder
        // with whatever had been set before the failure.
        try {
            if (videoList == null || videoList.size() == 0) {
                return;
            }
            // This is the same type test that onCreateViewHolder uses, which is what lets each
            // branch cast the holder to its own class.
            if (videoList.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                bindAdViewHolder(holder, position);
            } else {
                bindVideoItem(holder, position);
            }
        } catch (Exception e) {
            Logger.e("ListVideoAdapter", "ListVideoAdapter error:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The video layout is inflated first and replaced only for the ad type, so every other
        // type, including 0, gets a VideoItemHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_item_layout, parent, false);
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.small_video_ad_item_layout, parent, false);
            return new VideoAdHolder(view);
        }
        return new VideoItemHolder(view);
    }

    /**
     * 播放点赞动画
     */
    public void playLikeAnimation(VideoItemHolder holder, boolean isLike) {
        // A logged-out user gets no animation here, but bindLikeButton still forwards the tap to
        // the listener.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            return;
        }
        if (holder == null || holder.likeAnimation == null) {
            return;
        }
        // A like plays the Lottie animation and clears the background so only the animation shows.
        // An unlike stops it, rewinds to the first frame and puts back the not-liked drawable.
        if (isLike) {
            holder.likeAnimation.playAnimation();
            holder.likeAnimation.setBackgroundDrawable(null);
        } else {
            holder.likeAnimation.cancelAnimation();
            holder.likeAnimation.setProgress(0);
            holder.likeAnimation.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    // 获取当前数据列表
    public List<VideoAdEntity> getVideoList() {
        return videoList;
    }

    // 获取指定位置的视频实体
    public VideoAdEntity getItem(int position) {
        // An out-of-range position or a missing list returns null instead of throwing, so callers
        // can probe positions such as position + 1.
        if (videoList == null || position < 0 || position >= videoList.size()) {
            return null;
        }
        return videoList.get(position);
    }

    /**
     * 绑定广告に表示データ
     */
    public final void bindAdViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onBindViewHolder sends only ad-type entries here, and
        // onCreateViewHolder built a VideoAdHolder for that type.
        final VideoAdHolder adHolder = (VideoAdHolder) holder;
        UnionDrawVideoAd ads = videoList.get(position).ads;
        // An ad entry with no ad object returns before any view is touched.
        if (ads == null) {
            return;
        }
        bindAdData(adHolder, ads);
        try {
            if (videoList != null) {
                // Warms the cache for the page after this ad. At the end of the list, or when the
                // next entry's URL list is missing or empty, the lookup throws and the empty catch
                // skips the preload.
                VideoAdEntity entity = videoList.get(position + 1);
                if (entity.smallVideoEntity != null) {
                    String playUrl = BaseApplication.getProxy().getProxyUrl(entity.smallVideoEntity.getVideo_url().get(0));
                    VideoPreloader.getInstance().preload(playUrl);
                }
            }
        } catch (Exception e) {
        }

        // The close button asks the host to finish through FinishCallback, if one is set at click
        // time.
        adHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFinishCallback(ListVideoAdapter.this) != null) {
                    getFinishCallback((ListVideoAdapter.this)).finish();
                }

            }
        });
    }

    /**
     * These static accessors read the fields when a listener fires, so a callback or listener set
     * after binding is still the one used.
     */
    public static FinishCallback getFinishCallback(ListVideoAdapter listVideoAdapter) {
        return listVideoAdapter.finishCallback;
    }

    public static ItemActionListener getActionListener(ListVideoAdapter listVideoAdapter) {
        return listVideoAdapter.actionListener;
    }

    public static Context getContext(ListVideoAdapter listVideoAdapter) {
        return listVideoAdapter.context;
    }

    /**
     * A followed author shows the followed label with the icon hidden. Only the not-followed
     * branch attaches a listener, which passes the position and entity to onFollowClick. The
     * adapter never changes isIs_follow, so what shows after a tap depends on the entity at the
     * next bind.
     */
    public final void bindFollowButton(final int position, final SmallVideoEntity entity, final VideoItemHolder holder) {
        if (entity.isIs_follow()) {
            holder.followIcon.setVisibility(View.GONE);
            holder.followedText.setVisibility(View.VISIBLE);
        } else {
            holder.followIcon.setVisibility(View.VISIBLE);
            holder.followedText.setVisibility(View.GONE);

            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActionListener(ListVideoAdapter.this) != null) {
                        getActionListener(ListVideoAdapter.this).onFollowClick(position, entity);
                    }
                }
            });
        }
    }

    public final void bindInviteCard(VideoItemHolder holder) {
        // The card is hidden while invites are off or the app is in review. Otherwise every bind
        // that shows it logs an exposure event with page_type 1.
        if (!ScoreManager.isInviteFriendsEnabled() || ScoreManager.isReviewing()) {
            holder.inviteLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_type", "1");
            Analytics.onEvent("u_withdraw_card_expose", map);
            holder.inviteLayout.setVisibility(View.VISIBLE);
            holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_type", "1");
                    Analytics.onEvent("u_withdraw_card_click", map);
                    // Only a logged-in, non-tourist account opens the invite page, whose URL gets
                    // the account's yid and the current time in milliseconds. Anyone else gets the
                    // login dialog.
                    if (!UserAccountManager.isTourists && UserAccountManager.getInstance().isLoggedIn()) {
                        String urlBuilder = AppConfig2.inviteFriendUrl +//邀请链接
                                "&yid=" + UserAccountManager.getInstance().getYid() +
                                "&timestamp=" + System.currentTimeMillis();
                        Logger.d("bobge", "mMakeFriendsBtn=" + urlBuilder);
                        X5WebViewActivity.startWebViewActivity(getContext(ListVideoAdapter.this), urlBuilder);
                    } else {
                        LoginHelper.showLoginDialog(getContext(ListVideoAdapter.this));
                    }
                }
            });
        }
    }

    /**
     * 绑定点赞按钮
     */
    public void bindLikeButton(final int position, final SmallVideoEntity entity, final VideoItemHolder holder) {
        Logger.d("bobge", "smallVideoEntity.isCan_like() = " + entity.isCan_like());
        // When liking is off, the whole like block is hidden and no listener is attached.
        if (entity.isCan_like()) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            // A bind shows the final liked or not-liked frame without animating, so scrolling back
            // to a page does not replay the animation.
            setLikeStateImmediately(holder, entity.isIs_like());

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation runs toward the opposite of the entity's current state. The
                    // entity itself is not changed here, and the listener is called even when
                    // playLikeAnimation returned early for a logged-out user.
                    playLikeAnimation(holder, !entity.isIs_like());
                    if (getActionListener(ListVideoAdapter.this) != null) {
                        getActionListener(ListVideoAdapter.this).onLikeClick(position, entity);
                    }
                }
            });
            Logger.d("bobge", "smallVideoEntity.getLike_count() = " + entity.getLike_count());
            int likeCount = entity.getLike_count();
            StringBuilder likeStr = new StringBuilder();
            // From 10000 up, counts are shown in ten-thousands with one truncated decimal: 12345
            // gives 12345 / 10000 = 1 and 2345 / 1000 = 2, so "1.2W". 19999 gives "1.9W", and 9999
            // stays "9999".
            if (likeCount < 10000) {
                likeStr.append(likeCount);
            } else {
                likeStr.append(likeCount / 10000).append(".").append(likeCount % 10000 / 1000).append("W");
            }
            holder.likeCountText.setText(likeStr.toString());
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
    }

    public final void adjustUserInfoMargin(LinearLayout userInfoLayout) {
        // New RelativeLayout params replace the ones from the layout file and pin the user info to
        // the parent's bottom, so that view is expected to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_user_margin);
        Logger.d("videoSize", "handleMargin isVideoHeightBig=" + HomeActivity.isVideoHeightBig);
        // When HomeActivity.isVideoHeightBig is set, the larger bottom dimension is used.
        // Otherwise the bottom margin equals the left margin.
        if (HomeActivity.isVideoHeightBig) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_user_margin_bottom);
        } else {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_user_margin);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        userInfoLayout.setLayoutParams(layoutParams);
    }

    public final void bindShareButton(final int position, final SmallVideoEntity entity, final VideoItemHolder holder) {
        Logger.d("bobge", "smallVideoEntity.isCan_share() = " + entity.isCan_share());
        if (entity.isCan_share()) {
            holder.shareLayout.setVisibility(View.VISIBLE);

            // Uses the same ten-thousand formatting as likes: 25600 shares give 2 and 5600 / 1000
            // = 5, so "2.5W".
            int shareCount = entity.getShare_count();
            StringBuilder shareStr = new StringBuilder();
            if (shareCount < 10000) {
                shareStr.append(shareCount);
            } else {
                shareStr.append(shareCount / 10000).append(".").append(shareCount % 10000 / 1000).append("W");
            }
            holder.shareCountText.setText(shareStr);
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing needs a login. A logged-out tap opens the login dialog and never
                    // reaches the listener.
                    if (!UserAccountManager.getInstance().isLoggedIn()) {
                        LoginHelper.showLoginDialog(getContext(ListVideoAdapter.this));
                    } else {
                        if (getActionListener(ListVideoAdapter.this) != null) {
                            getActionListener(ListVideoAdapter.this).onShareClick(position, entity);
                        }
                    }
                }
            });
        } else {
            holder.shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定短视频数据
     */
    public final void bindVideoItem(final RecyclerView.ViewHolder holder, final int position) {
        // The cast and the smallVideoEntity lookup rely on onBindViewHolder sending only non-ad
        // entries here.
        SmallVideoEntity smallVideoEntity = videoList.get(position).smallVideoEntity;
        final VideoItemHolder videoItemHolder = (VideoItemHolder) holder;
        // A one-shot partial rebind: only the like button is refreshed and everything else is
        // skipped. The first bind of a holder that already shows this video clears the flag;
        // other binds are full ones. Like wins over follow, so if both are set, the follow flag
        // waits for the next bind.
        if (likeRefreshPending && videoItemHolder.boundEntity == smallVideoEntity) {
            likeRefreshPending = false;
            bindLikeButton(position, smallVideoEntity, videoItemHolder);
            return;
        }
        if (followRefreshPending && videoItemHolder.boundEntity == smallVideoEntity) {
            followRefreshPending = false;
            bindFollowButton(position, smallVideoEntity, videoItemHolder);
            return;
        }
        // Recording the entity before the full bind is what lets a later like or follow refresh
        // recognise this holder by reference.
        videoItemHolder.boundEntity = smallVideoEntity;

        bindLikeButton(position, smallVideoEntity, videoItemHolder);
        bindFollowButton(position, smallVideoEntity, videoItemHolder);
        bindShareButton(position, smallVideoEntity, videoItemHolder);
        bindInviteCard(videoItemHolder);
        // The page always takes the full height of the list, one video per page.
        videoItemHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        adjustUserInfoMargin(videoItemHolder.userInfoLayout);
        if (smallVideoEntity != null) {
            if (smallVideoEntity.getVideo_url() != null && smallVideoEntity.getVideo_url().size() > 0) {
                // Even outside HomeActivity, the close button stays hidden while
                // AppConfig3.isReviewBypassed() is true.
                if (!(ContextHolder2.getInstance().getTopActivity() instanceof HomeActivity) && !AppConfig3.isReviewBypassed()) {
                    //如果是从其他页面进入才显示叉号，点击返回
                    videoItemHolder.finishLayout.setVisibility(View.VISIBLE);
                    videoItemHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getFinishCallback(ListVideoAdapter.this) != null) {
                                getFinishCallback(ListVideoAdapter.this).finish();
                            }
                        }
                    });
                } else {
                    videoItemHolder.finishLayout.setVisibility(View.GONE);
                }
                videoItemHolder.videoPlayer.setDataSourceEntity(smallVideoEntity);
                // Playback goes through the application's proxy URL, and only the first entry of
                // the video URL list is used.
                String playUrl = BaseApplication.getProxy().getProxyUrl(smallVideoEntity.getVideo_url().get(0));
                Logger.d("bobge", "playUrl:" + playUrl + "mInitPosition=" + initPosition);
                try {
                    // Preloads the next entry's video in the same way as the ad bind. A missing
                    // next entry, or one with no URL list, ends in the empty catch.
                    if (videoList != null) {
                        VideoAdEntity entity = videoList.get(position + 1);
                        if (entity.smallVideoEntity != null) {
                            String nextPlayUrl = BaseApplication.getProxy()
                                    .getProxyUrl(entity.smallVideoEntity.getVideo_url().get(0));
                            VideoPreloader.getInstance().preload(nextPlayUrl);
                        }
                    }
                } catch (Exception e) {
                }
                videoItemHolder.videoPlayer.setUp(playUrl, "");
                // Playback starts for initPosition, or once after setAutoPlayPending(true). The
                // pending flag is cleared by the first bind that uses it; initPosition is not
                // cleared.
                if (position == initPosition || autoPlayPending) {
                    autoPlayPending = false;
                    // The Wi-Fi warning appears only off Wi-Fi and while
                    // Jzvd.WIFI_TIP_DIALOG_SHOWED is false. startVideo is called right after it
                    // either way.
                    if (!NetworkUtils.isWifi(context) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                        videoItemHolder.videoPlayer.showWifiDialog();
                    }
                    videoItemHolder.videoPlayer.startVideo();
                    SmallVideoEventReport.reportPlay(smallVideoEntity, true);
                }
                // Without usable video dimensions, the poster is loaded from the video URL through
                // loadScaledToScreen. With non-zero width and height, setPosterSize fits the cover
                // image, and the zero check keeps its divisions from dividing by zero.
                if (smallVideoEntity.getVideo_info() == null) {
                    ImageLoader.loadScaledToScreen(videoItemHolder.videoPlayer.posterImageView.getContext(), smallVideoEntity.getVideo_url().get(0), videoItemHolder.videoPlayer.posterImageView, 1L);
                } else {
                    int width = smallVideoEntity.getVideo_info().getWidth();
                    if (smallVideoEntity.getVideo_info().getHeight() == 0 || width == 0) {
                        ImageLoader.loadScaledToScreen(videoItemHolder.videoPlayer.posterImageView.getContext(), smallVideoEntity.getVideo_url().get(0), videoItemHolder.videoPlayer.posterImageView, 1L);
                    } else {
                        setPosterSize(videoItemHolder.videoPlayer.posterImageView, smallVideoEntity);
                    }
                }

                //头像，昵称，标题
                if (!TextUtils.isEmpty(smallVideoEntity.getHead())) {
                    ImageLoader.loadWithPlaceholder(videoItemHolder.headIcon, smallVideoEntity.getHead(), R.drawable.avatar_default_icon);
                }
                // String concatenation turns a null nickname into "@null".
                videoItemHolder.nickNameText.setText("@" + smallVideoEntity.getNick());
                videoItemHolder.descText.setText(smallVideoEntity.getTitle());
            }
        }
    }

    /**
     * 设置视频截图
     */
    public final void setPosterSize(ImageView posterImageView, SmallVideoEntity smallVideoEntity) {
        if (null == smallVideoEntity) {
            return;
        }
        // Starts from the screen size and shrinks one side to keep the video's aspect ratio, using
        // integer division.
        int tempW = DensityUtils3.getScreenWidth(context);//page_width
        int tempH = DensityUtils3.getScreenHeight(context);//page_height
        int w = smallVideoEntity.getVideo_info().getWidth();//video_width
        int h = smallVideoEntity.getVideo_info().getHeight();//video_height

        // On a 1080x2340 screen, a 1920x1080 video is at least screen-wide, so its height is
        // 1080*1080/1920 = 607. A 500x3000 video is at least screen-tall, so its width is
        // 2340*500/3000 = 390.
        if (w >= tempW) {
            tempH = tempW * h / w;
        }else if (h >= tempH){
            tempW = tempH * w / h;

        } else {
            // This is the same formula as the first branch, so a 720x1280 video that fits both
            // ways is scaled up to full width: 1080*1280/720 = 1920 tall.
            tempH = tempW * h / w;
        }

        // The poster is centred in its parent at the computed size and shows the cover image, not
        // a frame from the video.
        RelativeLayout.LayoutParams posterLayoutParams = new RelativeLayout.LayoutParams(tempW, tempH);
        posterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        posterImageView.setLayoutParams(posterLayoutParams);
        ImageLoader.load(posterImageView, smallVideoEntity.getCover_img());
    }

    public void showAdCoinHint(final VideoAdHolder adHolder) {
        // The amount comes from AppConfig2.maxAdRewardCoins rather than the fixed 500 used by
        // showDefaultCoinHint.
        String str = AppConfig2.maxAdRewardCoins + "金币";
        // The second call wins, so the coin icon ends up visible.
        adHolder.timerCoinIcon.setVisibility(View.GONE);
        adHolder.timerCoinIcon.setVisibility(View.VISIBLE);
        adHolder.timerHintLayout.setBackgroundResource(R.drawable.small_video_ad_timer_hint_bg_re);
        adHolder.timerHintText.setTextColor(Color.parseColor("#FFE669"));

        adHolder.adHintText.setText("看完视频最高可获得" + str);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("看完视频最高可获得");
        // The span from 0 to 9 covers exactly the nine characters of the prefix and makes them
        // white. The appended coin amount keeps the #FFE669 text colour set above.
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(str);
        adHolder.timerHintText.setText(spannableBuilder);
    }

    // 显示固定数量的金币提示
    public final void showDefaultCoinHint(final VideoAdHolder adHolder) {
        // Builds the same hint as showAdCoinHint with a fixed 500-coin amount; bindAdData calls
        // this on every ad bind.
        String str = "500金币";
        adHolder.timerCoinIcon.setVisibility(View.GONE);
        adHolder.timerCoinIcon.setVisibility(View.VISIBLE);
        adHolder.timerHintLayout.setBackgroundResource(R.drawable.small_video_ad_timer_hint_bg_re);
        adHolder.timerHintText.setTextColor(Color.parseColor("#FFE669"));

        adHolder.adHintText.setText("看完视频最高可获得" + str);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("看完视频最高可获得");
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(str);
        adHolder.timerHintText.setText(spannableBuilder);
    }

    /**
     * Consumed by the next bindVideoItem call for a holder already showing its video, which
     * then rebinds only the follow button.
     */
    public void setFollowRefreshPending(boolean followRefreshPending) {
        this.followRefreshPending = followRefreshPending;
    }

    public void setInitPosition(int position) {
        initPosition = position;
    }

    public void setAdPaused(boolean paused) {
    }


    public void setAutoPlayPending(boolean autoPlay) {
        // Takes effect on the next full bind of any video page, whatever its position.
        this.autoPlayPending = autoPlay;
    }

    public final void setLikeStateImmediately(VideoItemHolder holder, boolean isLike) {
        // Progress 1 is the animation's end and 0 its start, and the background drawable is set to
        // match, so the like state shows without playing anything.
        if (holder == null || holder.likeAnimation == null) {
            return;
        }
        if (isLike) {
            holder.likeAnimation.setProgress(1f);
            holder.likeAnimation.setBackgroundResource(R.drawable.ic_like);
        } else {
            holder.likeAnimation.setProgress(0f);
            holder.likeAnimation.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    /**
     * Consumed by the next bindVideoItem call for a holder already showing its video, which
     * then rebinds only the like button.
     */
    public void requestLikeRefresh() {
        likeRefreshPending = true;
    }

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Receives the adapter position and entity of the tapped page. Share taps are forwarded only
     * for logged-in users, and follow taps only while the author is not followed.
     */
    public interface ItemActionListener {
        void onLikeClick(int position, SmallVideoEntity entity);

        void onShareClick(int position, SmallVideoEntity entity);

        void onFollowClick(int position, SmallVideoEntity entity);
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Holds the ad-page views that the bind and hint methods write: the ad container, close
     * button, action text, countdown, progress bar and coin hint.
     */
    public final class VideoAdHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;
        public LinearLayout finishLayout;
        public TextView actionText;
        public LinearLayout timerLayout;
        public TextView timerText;
        public TextView timerHintText;
        public ProgressBar progressBar;
        public TextView adHintText;
        public ImageView timerCoinIcon;
        public LinearLayout timerHintLayout;

        public VideoAdHolder(View itemView) {
            super(itemView);
            RelativeLayout layoutContainer = itemView.findViewById(R.id.layout_container_ad);
            adContainer = itemView.findViewById(R.id.video_layout);
            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            CircleImageView icon = itemView.findViewById(R.id.iv_head_icon);
            TextView userNickName = itemView.findViewById(R.id.user_nick_name);
            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            finishLayout = itemView.findViewById(R.id.icon_finish_layout);
            TextView btn = itemView.findViewById(R.id.btn_video_ad_action);
            RelativeLayout adRoot = itemView.findViewById(R.id.rl_ad_root);
            progressBar = itemView.findViewById(R.id.pb_ad);
            adHintText = itemView.findViewById(R.id.tv_ad);
            LinearLayout llAdDetail = itemView.findViewById(R.id.ll_ad_detail);
            RelativeLayout rlAdDetailCard = itemView.findViewById(R.id.rl_ad_detail_card);
            ImageView ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            TextView tvAppName = itemView.findViewById(R.id.tv_app_name);
            TextView tvAppDesc = itemView.findViewById(R.id.tv_app_desc);
            actionText = itemView.findViewById(R.id.tv_video_ad_action);
            ImageView ivClose = itemView.findViewById(R.id.iv_close);
            timerLayout = itemView.findViewById(R.id.ll_ad_timer_root);
            timerText = itemView.findViewById(R.id.tv_timer);
            timerHintText = itemView.findViewById(R.id.tv_timer_hint);
            timerCoinIcon = itemView.findViewById(R.id.iv_timer_coin);
            timerHintLayout = itemView.findViewById(R.id.ll_timer_root);
        }
    }

    public final class VideoItemHolder extends RecyclerView.ViewHolder {
        public SmallVideoPlayer videoPlayer;
        public CircleImageView headIcon;
        public TextView nickNameText;
        public TextView descText;
        public LinearLayout shareLayout;
        public LinearLayout inviteLayout;
        public TextView shareCountText;
        public LottieAnimationView likeAnimation;
        public TextView likeCountText;
        public LinearLayout likeLayout;
        public ImageView followIcon;
        public TextView followedText;
        public LinearLayout userInfoLayout;
        public LinearLayout finishLayout;
        /**
         * The entity last fully bound into this holder. bindVideoItem compares it by reference to
         * allow the like-only or follow-only rebind.
         */
        public SmallVideoEntity boundEntity;

        public VideoItemHolder(View itemView) {
            super(itemView);
            shareCountText = itemView.findViewById(R.id.tv_share_count);
            shareLayout = itemView.findViewById(R.id.layout_share);
            inviteLayout = itemView.findViewById(R.id.layout_invite);
            userInfoLayout = itemView.findViewById(R.id.layout_user_info);
            videoPlayer = itemView.findViewById(R.id.small_video);
            headIcon = itemView.findViewById(R.id.iv_head_icon);
            nickNameText = (TextView) itemView.findViewById(R.id.user_nick_name);
            descText = itemView.findViewById(R.id.tv_desc);
            finishLayout = itemView.findViewById(R.id.icon_finish_layout);
            likeAnimation = itemView.findViewById(R.id.iv_like);
            // The Lottie animation and its image folder are loaded once per holder; binds only
            // change its progress and background.
            likeAnimation.setImageAssetsFolder("images/");
            likeAnimation.setAnimation("video_like_animal.json");
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            likeLayout = itemView.findViewById(R.id.layout_like);
            followIcon = itemView.findViewById(R.id.tv_attention);
            followedText = itemView.findViewById(R.id.tv_your_attention);
            ImageView ivAdd = itemView.findViewById(R.id.iv_add);
            ImageView ivRewardAnimal = itemView.findViewById(R.id.iv_reward_animation);
            RelativeLayout rlRewardSmall = itemView.findViewById(R.id.rl_reward_small);
            TextView tvRewardTitle = itemView.findViewById(R.id.tv_reward_title);
            TextView tvRewardDesc = itemView.findViewById(R.id.tv_reward_desc);
            ImageView ivRewardClose = itemView.findViewById(R.id.iv_reward_close);

        }
    }

    public final void bindAdData(final VideoAdHolder holder, final UnionDrawVideoAd ad) {
        Logger.d("ListVideoAdapter", "setTTAdData ads.getVideoDuration()=" + ad.getVideoDuration());
        // The previous draw view is removed first, so a recycled holder shows only this ad's view.
        holder.adContainer.setVisibility(View.VISIBLE);
        holder.adContainer.removeAllViews();
        View videoView = ad.getDrawView();

        holder.adContainer.addView(videoView);
        // The duration is scaled by 1000 and truncated to int for the progress bar's maximum: a
        // duration of 15 gives 15000.
        int duration = (int) (ad.getVideoDuration() * 1000);
        holder.progressBar.setMax(duration);
        showDefaultCoinHint(holder);
        holder.actionText.setSelected(true);
    }

    public void setAdCountdown(int countdownTime, final VideoAdHolder holder) {
        // Shows the remaining count as plain digits and changes only the text, not the progress
        // bar.
        holder.timerText.setText(String.valueOf(countdownTime));
    }
}
