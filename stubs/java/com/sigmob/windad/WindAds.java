// Stand-in for the Sigmob ad SDK's com.sigmob.windad.WindAds (not served): the SDK start; nothing is contacted.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds ADS = new WindAds();

    public static WindAds sharedAds() {
        return ADS;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }

    public void setDebugEnable(boolean debug) {
    }
}
