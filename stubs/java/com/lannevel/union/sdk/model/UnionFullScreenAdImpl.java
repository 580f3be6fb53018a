// Stand-in for the union ad SDK's com.lannevel.union.sdk.model.UnionFullScreenAdImpl (outside code): a full-screen
// ad served by the Sigmob network, shown through SigmobHelper.
package com.lannevel.union.sdk.model;

import android.app.Activity;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.helper.SigmobHelper;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class UnionFullScreenAdImpl extends UnionFullScreenVideoAd {
    private final WindInterstitialAd ad;
    private final WindInterstitialAdRequest request;

    public UnionFullScreenAdImpl(WindInterstitialAd ad, WindInterstitialAdRequest request, String source) {
        this.ad = ad;
        this.request = request;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        SigmobHelper.showFullScreenVideoAd(ad, request, activity);
    }
}
