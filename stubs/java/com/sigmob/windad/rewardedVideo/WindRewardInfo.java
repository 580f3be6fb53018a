// Stand-in for the Sigmob ad SDK's com.sigmob.windad.rewardedVideo.WindRewardInfo (not served): whether the video was watched to the end.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() { return complete; }
}
