// Stand-in for the Sigmob ad SDK's com.sigmob.windad.rewardedVideo.WindRewardedVideoAd (not served): a load succeeds at once and a show
// reports play start, play end and a completed close.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd AD = new WindRewardedVideoAd();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return AD;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, final WindRewardAdRequest request) {
        final WindRewardedVideoAdListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                ready.add(request.getPlacementId());
                if (l != null) l.onVideoAdLoadSuccess(request.getPlacementId());
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        ready.remove(id);
        final WindRewardedVideoAdListener l = listener;
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoAdPlayStart(id);
                l.onVideoAdPlayEnd(id);
                l.onVideoAdClosed(new WindRewardInfo(true), id);
            }
        });
    }
}
