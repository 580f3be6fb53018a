// Stand-in for the Sigmob ad SDK's com.sigmob.windad.WindAds (not served): the SDK start; nothing is contacted.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds ADS = new WindAds();
    private WindAdOptions options;
    private boolean debug;

    public static WindAds sharedAds() {
        return ADS;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }
}
