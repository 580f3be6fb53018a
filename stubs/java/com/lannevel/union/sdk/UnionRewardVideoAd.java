// Stand-in for the union ad SDK's com.lannevel.union.sdk.UnionRewardVideoAd (outside code): a loaded reward video
// ad with its listeners.
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.model.AdInfo;

public abstract class UnionRewardVideoAd {
    private final long loadTime = System.currentTimeMillis();
    private AdInfo adInfo;
    private UnionRewardAdInteractionListener listener;

    public interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }

    public interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public abstract void showRewardVideoAd(Activity activity);

    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public UnionRewardAdInteractionListener getAdInteractionListener() {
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
