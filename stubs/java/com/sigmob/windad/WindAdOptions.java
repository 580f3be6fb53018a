// Stand-in for the Sigmob ad SDK's com.sigmob.windad.WindAdOptions (not served): the app id and key the SDK starts with.
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId, appKey;
    public final boolean usePersonalizedAdvertising;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
        this.usePersonalizedAdvertising = usePersonalizedAdvertising;
    }
}
