package app.core;

import com.video.msss.R;

/**
 * Build-time config read from resources: the WeChat app id and the text under a shared link.
 */
public class AdUnitConfig {

    public static String getAppId() {
        return ContextHolder2.getInstance().getAppContext().getString(R.string.wechat_app_id);
    }

    public static String getShareDescription() {
        return ContextHolder2.getInstance().getAppContext().getString(R.string.share_description);
    }
}
