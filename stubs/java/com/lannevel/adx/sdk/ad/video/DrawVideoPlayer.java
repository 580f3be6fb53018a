// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.ad.video.DrawVideoPlayer (outside code): the draw ad's video player, a JzvdStd that
// reports its states to one listener.
package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class DrawVideoPlayer extends JzvdStd {
    public interface VideoStateListener {
        void onAttached();

        void onCompletion();

        void onDetached();

        void onError();

        void onPrepared();

        void onStart();
    }

    private VideoStateListener listener;

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUrl(String url) {
        setUp(url, "");
    }

    public void setVideoStateListenerListener(VideoStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.onDetached();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (listener != null) listener.onStart();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (listener != null) listener.onCompletion();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (listener != null) listener.onError();
    }
}
