package app.core;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Logs each event of a shown Reward video ad; callers override the events they act on.
 */
public class DefaultRewardAdInteractionListener implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
    public static final String TAG = "RewardAdInteraction";

    @Override
    public void onAdShow() {
        Logger.log(TAG, "onAdShow");
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.log(TAG, "onAdVideoBarClick");
    }

    @Override
    public void onAdClose() {
        Logger.log(TAG, "onAdClose");
    }

    @Override
    public void onVideoComplete() {
        Logger.log(TAG, "onVideoComplete");
    }

    @Override
    public void onVideoError() {
        Logger.log(TAG, "onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Logger.log(TAG, "onRewardVerify verify=" + rewardVerify + " amount=" + rewardAmount + " name=" + rewardName);
    }

    @Override
    public void onSkippedVideo() {
        Logger.log(TAG, "onSkippedVideo");
    }
}
