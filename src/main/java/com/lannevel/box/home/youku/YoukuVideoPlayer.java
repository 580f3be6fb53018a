/*
 * Extends JzvdStd to report playback to the bound YoukuData and to the adapter.
 * setDataSourceEntity stores the item, whose viewTime is raised on pause, on seek-bar progress and
 * on completion. setPlayListener registers the callback fired each time playback reaches the
 * playing state. When playback completes outside full screen, tvPositive appears if the item has a
 * non-empty Android link, and preparing or playing hides it again.
 */
package com.lannevel.box.home.youku;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.video.msss.R;

import cn.jzvd.JZDataSource;

public class YoukuVideoPlayer extends JzvdStd {

    public TextView tvPositive;
    public PlayListener playListener;
    public YoukuData videoData;

    public YoukuVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Multiplier applied to getDuration when computing the reported position; with the default 0
     * the reported position is just the current one.
     */
    public int segmentIndex = 0;

    @Override
    public void init(Context context) {
        super.init(context);
        tvPositive = this.findViewById(R.id.tv_player_positive);
        // The click listener is this player, and its onClick passes straight to JzvdStd.
        tvPositive.setOnClickListener(this);

        //横向为0
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        //竖向为1
        NORMAL_ORIENTATION = 1;
        setVideoImageDisplayType(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        posterImageView.setVisibility(View.VISIBLE);
        if (screen != SCREEN_FULLSCREEN && videoData != null) {
            // A missing ShowBean is treated like an empty link, so tvPositive keeps its current
            // visibility.
            if (!TextUtils.isEmpty((videoData.getShow() != null ? videoData.getShow().getAndroid_url() : ""))) {
                tvPositive.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        posterImageView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Fires on every entry into the playing state, including resumes after a pause; the
        // adapter's listener checks mTvYoukuPositive itself.
        if (playListener != null) {
            playListener.onPlayStarted();
        }
        tvPositive.setVisibility(View.GONE);

    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        tvPositive.setVisibility(View.GONE);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

        if (videoData != null) {
            // For example, with segmentIndex 1, a duration of 60000 and a current position of
            // 5000, the reported position is 65000.
            long currentPosition = getDuration() * segmentIndex + getCurrentPositionWhenPlaying();
            videoData.updateViewTime(getDuration(), currentPosition);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_youku_player;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setDataSourceEntity(YoukuData item) {
        videoData = item;
    }

    @Override
    public void onCompletion() {
        // In full screen, JzvdStd's completion handling is bypassed. Both branches then force the
        // auto-complete state.
        if (screen == SCREEN_FULLSCREEN) {
            onStateAutoComplete();
        } else {
            super.onCompletion();
        }
        setState(7);

        if (videoData != null) {
            videoData.updateViewTime(getDuration(), getDuration());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (videoData != null) {
            // Runs on every progress change, whether from playback or from the user; the progress
            // argument is not used to compute the position.
            long currentPosition = getDuration() * segmentIndex + getCurrentPositionWhenPlaying();
            videoData.updateViewTime(getDuration(), currentPosition);
            Log.d("JZVD", "onProgressChanged: " + progress);
        }
    }

    public interface PlayListener {
        void onPlayStarted();
    }


    @Override
    public void setUp(JZDataSource videoSource, int screen, Class mediaInterfaceClass) {
        super.setUp(videoSource, screen, mediaInterfaceClass);
        // Keeps the poster visible when set up in full screen.
        if (screen == SCREEN_FULLSCREEN) {
            posterImageView.setVisibility(VISIBLE);
        }
    }
}
