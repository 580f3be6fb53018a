// Stand-in for the union ad SDK's com.lannevel.union.sdk.UnionSplashAd (outside code): a splash ad.
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

public interface UnionSplashAd {
    interface UnionSplashAdListener {
        void onError(int code, String message);

        void onLoad(UnionSplashAd ad);

        void onTimeout();
    }

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    void setInteractionListener(InteractionListener listener);

    /** Shows the ad in the container; false when it cannot be shown. */
    boolean render(ViewGroup container);
}
