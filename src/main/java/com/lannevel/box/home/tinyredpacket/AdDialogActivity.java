package com.lannevel.box.home.tinyredpacket;

import com.lannevel.union.sdk.UnionFeedAd;

import java.util.List;

/** Holds AdLoadCallback, which receives the small red-pack feed ads (RewardAdManager). */
public class AdDialogActivity {

    public interface AdLoadCallback {
        void onAdsLoaded(List<UnionFeedAd> ads);
    }
}
