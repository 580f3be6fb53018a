// Stand-in for the ByteDance AppLog SDK's com.bytedance.applog.InitConfig (not served): the start settings.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() { return appId; }

    public String getChannel() { return channel; }

    public void setUriConfig(int uriConfig) { }

    public void setEnablePlay(boolean enable) { }

    public void setAbEnable(boolean enable) { }

    public void setAutoStart(boolean autoStart) { }
}
