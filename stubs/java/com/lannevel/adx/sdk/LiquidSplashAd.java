// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.LiquidSplashAd (outside code): the splash ad interface that SplashAdImpl implements.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidSplashAd {
    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();
    }

    String getExtraInfo();

    int getType();

    String getUuid();

    View getView();

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setInteractionListener(InteractionListener listener);
}
