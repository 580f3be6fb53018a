// Stand-in for the union ad SDK's com.lannevel.union.sdk.model.UnionRewardAdImpl (outside code): a reward ad
// served by the Sigmob network, shown through SigmobHelper.
package com.lannevel.union.sdk.model;

import android.app.Activity;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

public class UnionRewardAdImpl extends UnionRewardVideoAd {
    private final WindRewardedVideoAd ad;
    private final WindRewardAdRequest request;

    public UnionRewardAdImpl(WindRewardedVideoAd ad, WindRewardAdRequest request, String source) {
        this.ad = ad;
        this.request = request;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        SigmobHelper.showRewardVideoAd(ad, request, activity);
    }
}
