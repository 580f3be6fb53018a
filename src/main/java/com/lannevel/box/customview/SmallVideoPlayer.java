/*
 * Drives one short-video item on top of the JzvdStd player. A tap on the video overlay pauses it
 * and shows the start button, and the start button pauses, resumes or starts playback. Each
 * completion reports the finished play, increments playCount, sets up the same URL again and
 * restarts it, so the video loops. Play events go to SmallVideoEventReport with the entity from
 * setDataSourceEntity, which is null until that is called. Two static flags are shared by every
 * instance: startAllowed gates all starts, and wifiTipShowing limits the mobile-data toast.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.video.msss.R;

import java.util.HashMap;

import app.core.ContextHolder2;
import app.core.ClickUtils;
import app.core.ErrorHandler;
import app.core.Analytics;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.SmallVideoEventReport;

import org.litepal.LitePalApplication;

public class SmallVideoPlayer extends JzvdStd {
    public RelativeLayout touchHelpLayout;
    public LinearLayout startLayout;
    /**
     * Shared across all instances. While it is false, startVideo returns at once, with no start
     * and no start report, and this includes the automatic restart after completion.
     */
    public static boolean startAllowed = true;
    public SmallVideoEntity dataEntity;
    /**
     * Counts completed loops of this player and is passed to reportStart and reportFinish. The
     * first start reports 0, and the restart after the first completion reports 1.
     */
    public int playCount = 0;
    /**
     * Set before the toast is shown, so later showWifiDialog calls return early for as long as it
     * stays true.
     */
    public static boolean wifiTipShowing = false;

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void init(Context context) {
        super.init(context);
        // A missing view id throws here. The exception is only logged, so the later click
        // listeners may never be attached.
        try {
            touchHelpLayout = findViewById(R.id.rl_touch_help);
            startLayout = findViewById(R.id.ll_start);
            // Makes the poster fill the whole player instead of keeping its size from the layout.
            posterImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            touchHelpLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps that ClickUtils treats as repeated, so one fast double tap cannot
                    // pause and then act again.
                    if (ClickUtils.isRepeated()){
                        return;
                    }
                    // Only the prepared and playing states count as active; tapping the video
                    // then pauses it and shows the start button.
                    if (checkActiveState(SmallVideoPlayer.this)) {
                        startLayout.setVisibility(VISIBLE);
                        Jzvd.goOnPlayOnPause();
                        SmallVideoEventReport.reportSuspend(dataEntity);
                    }
                }
            });
            startLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isRepeated()){
                        return;
                    }
                    if (checkActiveState(SmallVideoPlayer.this)) {
                        startLayout.setVisibility(VISIBLE);
                        Jzvd.goOnPlayOnPause();
                    } else {
                        // Otherwise the button hides before playback starts or resumes.
                        startLayout.setVisibility(GONE);

                        // The tip applies only to remote URLs: not "file" URLs or absolute paths,
                        // when not on Wi-Fi and the player's own tip flag is unset. It only shows
                        // a toast, and playback continues right after it.
                        if (!jzDataSource.getCurrentUrl().toString().startsWith("file")
                                && !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                                !NetworkUtils.isWifi(getContext()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                            showWifiDialog();

                        }
                        // A paused player resumes where playback stopped instead of starting over.
                        if (state == STATE_PAUSE) {
                            Jzvd.goOnPlayOnResume();
                        } else {
                            startVideo();
                        }
                        // Reported on every manual start or resume, separately from the
                        // reportStart that startVideo sends itself.
                        SmallVideoEventReport.reportPlay(dataEntity, false);
                    }
                }
            });

        } catch (Exception e) {
            Logger.d("JZVD", "init error:" + e.getMessage());
        }

    }

    /**
     * Static form of isActiveState, used by the click listeners with SmallVideoPlayer.this.
     */
    public static boolean checkActiveState(SmallVideoPlayer view) {
        return view.isActiveState();
    }

    public final boolean isActiveState() {
        Logger.d("devlog", "currentState:" + state);
        return (state == STATE_PLAYING || state == STATE_PREPARED);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_small_video_layout;
    }

    public void setDataSourceEntity(SmallVideoEntity dataSourceEntity) {
        this.dataEntity = dataSourceEntity;
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void startVideo() {
        try {
            Logger.d("devlog", "startVideo");
            // Returning here also skips super.startVideo, so nothing is prepared.
            if (!startAllowed) {
                return;
            }
            super.startVideo();
            // In fullscreen the start button stays visible after starting; in other screen modes
            // it is hidden.
            if (screen == SCREEN_FULLSCREEN) {
                startLayout.setVisibility(VISIBLE);
            } else {
                startLayout.setVisibility(GONE);
            }

            SmallVideoEventReport.reportStart(dataEntity, playCount);
        } catch (Exception e) {
            // Failures are logged and reported as u_player_error with what=startVideo and the
            // exception message, and are not rethrown.
            Logger.e("JZVD", "startVideo error:" + e.getMessage());
            HashMap<String, String> params = new HashMap<>();
            params.put("what", "startVideo");
            params.put("extra", e.getMessage());
            Analytics.report("u_player_error", params);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        try {
            Logger.d("videoSize", "onVideoSizeChanged");
            if (textureView != null) {
                // Rotation is applied only when the video declares one.
                if (videoRotation != 0) {
                    textureView.setRotation(videoRotation);
                }
                int videoWidth = textureView.currentVideoWidth;
                int videoHeight = textureView.currentVideoHeight;
                int playHeight = getHeight();
                int playWidth = getWidth();
                Logger.d("videoSize", "onVideoSizeChanged screenHeight" + playHeight);
                Logger.d("videoSize", "onVideoSizeChanged screenWidth" + playWidth);
                // Fit the video into the view while keeping its aspect ratio
                if (videoWidth >= playWidth) {
                    playHeight = videoHeight * playWidth / videoWidth;
                } else if (videoHeight >= playHeight) {
                    playWidth = videoWidth * playHeight / videoHeight;
                } else {
                    playHeight = videoHeight * playWidth / videoWidth;
                }

                Logger.d("videoSize", "onVideoSizeChanged playWidth" + playWidth);
                Logger.d("videoSize", "onVideoSizeChanged playHeight" + playHeight);
                // The progress bar position is refreshed on each size change, before the new video
                // size is applied.
                updateBottomProgressMargin();
                textureView.setVideoSize(playWidth, playHeight);
            }

        } catch (Exception e) {
            Logger.e("JZVD", "onVideoSizeChanged error:" + e.getMessage());
        }
    }

    @Override
    public void onCompletion() {
        // The finish report uses the count before the increment.
        super.onCompletion();
        posterImageView.setVisibility(GONE);
        SmallVideoEventReport.reportFinish(dataEntity, playCount);
        playCount++;
        // Screen index 1 is passed in fullscreen and 0 otherwise. The cast assumes the current URL
        // object is a String and throws ClassCastException if it is not.
        if (screen == SCREEN_FULLSCREEN) {
            setUp((String) jzDataSource.getCurrentUrl(), "", 1);
        } else {
            setUp((String) jzDataSource.getCurrentUrl(), "", 0);
        }
        startVideo();
    }

    /**
     * Both branches give the bar the video_progress_height height and align it to the parent
     * bottom. Only when HomeActivity.isVideoHeightBig is set and HomeActivity is the top activity
     * is it lifted by bottom_tab_height.
     */
    public final void updateBottomProgressMargin() {
        Logger.d("videoSize", "handleBottomProgressMargin:" + HomeActivity.isVideoHeightBig);
        if (HomeActivity.isVideoHeightBig && ContextHolder2.getInstance().getTopActivity() instanceof HomeActivity) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_progress_height));
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomProgressBar.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_progress_height));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomProgressBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The start button hides once playback is actually running.
        startLayout.setVisibility(GONE);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onError(int what, int extra) {
        // The base error handling runs before the state check.
        super.onError(what, extra);
        // Errors arriving while already in the error state are not logged or reported again.
        if (state != STATE_ERROR) {
            Logger.e("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);
            ErrorHandler.reportPlayerError(what, extra);
        }

    }

    @Override
    public void onInfo(int what, int extra) {
        Logger.d("JZVD", "onInfo what - " + what + " extra - " + extra);
        ErrorHandler.reportVideoInfo(what, extra);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {

    }

    @Override
    public void showWifiDialog() {
        try {
            // Rechecks the network and the player's tip flag, because callers other than the start
            // button can reach this method.
            if (!NetworkUtils.isWifi(getContext()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                if (wifiTipShowing) {
                    return;
                }
                wifiTipShowing = true;
                // The toast is built on the LitePal application context, but its view is inflated
                // from the current top activity.
                Toast toast = new Toast(LitePalApplication.getContext());
                View view = LayoutInflater.from(ContextHolder2.getInstance().getTopActivity()).inflate(R.layout.video_net_tips, null);
                TextView tv_desc = view.findViewById(R.id.tv_desc);
                tv_desc.setText("当前非wifi环境，请注意流量消耗");

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Logger.d("JZVD", "showWifiDialog error:" + e.getMessage());
        }

    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingProg,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingProg, posterImg, bottomPro, retryLayout);
        // Whatever bottomPro asks for, the bottom progress bar is kept visible.
        bottomProgressBar.setVisibility(VISIBLE);
    }
}
