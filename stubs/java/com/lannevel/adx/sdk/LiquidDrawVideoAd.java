// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.LiquidDrawVideoAd (outside code): the draw video ad interface that DrawAdImpl
// implements.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidDrawVideoAd {
    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoCallbackListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }

    void destroy();

    String getActiveText();

    String getDescription();

    double getDuration();

    String getExtraInfo();

    String getIconUrl();

    String getId();

    String getPayload();

    String getTitle();

    int getType();

    String getUuid();

    String getVideoUrl();

    View getView();

    void render();

    void setCanInterruptVideoPlay(boolean canInterruptPlay);

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setInteractionListener(InteractionListener listener);

    void setVideoCallbackListener(VideoCallbackListener listener);

    void startVideo();
}
