// Stand-in for the Sigmob ad SDK's com.sigmob.windad.interstitial.WindInterstitialAd (not served): a load succeeds at once and a show
// reports play start, play end and close.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class WindInterstitialAd {
    private static final WindInterstitialAd AD = new WindInterstitialAd();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindInterstitialAdListener listener;

    public static WindInterstitialAd sharedInstance() {
        return AD;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, final WindInterstitialAdRequest request) {
        final WindInterstitialAdListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                ready.add(request.getPlacementId());
                if (l != null) l.onInterstitialAdLoadSuccess(request.getPlacementId());
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindInterstitialAdRequest request) {
        final String id = request.getPlacementId();
        ready.remove(id);
        final WindInterstitialAdListener l = listener;
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialAdPlayStart(id);
                l.onInterstitialAdPlayEnd(id);
                l.onInterstitialAdClosed(id);
            }
        });
    }
}
