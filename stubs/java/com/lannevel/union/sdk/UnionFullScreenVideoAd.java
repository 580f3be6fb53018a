// Stand-in for the union ad SDK's com.lannevel.union.sdk.UnionFullScreenVideoAd (outside code): a loaded full-screen video
// ad with its listeners.
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.model.AdInfo;

public abstract class UnionFullScreenVideoAd {
    private final long loadTime = System.currentTimeMillis();
    private AdInfo adInfo;
    private UnionFullScreenAdInteractionListener listener;

    public interface UnionFullScreenVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionFullScreenVideoAd ad);
    }

    public interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public abstract void showFullScreenVideoAd(Activity activity);

    public void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        this.listener = listener;
    }

    public UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** Milliseconds since the ad was loaded. */
    public String getCacheTime() {
        return String.valueOf(System.currentTimeMillis() - loadTime);
    }
}
