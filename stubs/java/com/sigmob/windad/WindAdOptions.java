// Stand-in for the Sigmob ad SDK's com.sigmob.windad.WindAdOptions (not served): the app id and key the SDK starts
// with (the stand-in starts nothing, so they are not kept).
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
    }
}
