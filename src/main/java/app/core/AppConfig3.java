package app.core;

import android.text.TextUtils;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppConfig3 {
    public static final List<String> marketChannels = new ArrayList<String>();
    public static boolean httpFinished = false;
    public static boolean marketMode = true;

    static {
        marketChannels.add("baidu");
        marketChannels.add("baidu");
        marketChannels.add("vivo");
        marketChannels.add("huawei");
        marketChannels.add("meizu");
        marketChannels.add("samsung");
        marketChannels.add("lianxiang");
        marketChannels.add("chuizi");
        marketChannels.add("oppo");
        marketChannels.add("wandoujia");
        marketChannels.add("xiaomi");
        // Channels not in the list start with market mode off. Listed channels keep it on until
        // requestConfig settles it.
        if (!isMarketChannel()) {
            marketMode = false;
        }
    }

    public static boolean getHttpFinished() {
        return httpFinished;
    }

    public static boolean setHttpFinished(boolean value) {
        return httpFinished = value;
    }

    public static boolean getMarketMode() {
        return marketMode;
    }

    public static boolean setMarketMode(boolean value) {
        return marketMode = value;
    }

    /**
     * Decides marketMode for this launch. httpFinished becomes true only once the outcome is
     * known, either at once or in a callback.
     */
    public static void requestConfig() {
        // Once the activation flag is stored, or for a channel not in the list, no request is
        // made: the call finishes at once with market mode off. This method never clears the flag.
        if (PrefsHelper.getBoolean("file_user_data", "key_home_app_wall_activation", false) || !isMarketChannel()) {
            httpFinished = true;
            marketMode = false;
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("channel_name", GlobalConfig.getInstance().getChannelName());
            params.put("version_name", GlobalConfig.getInstance().getVersionName());
            PostRequest request = RetrofitHttpManager.post("http://config.example/user/block_config").params(params);
            request.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    // A failed request leaves market mode on.
                    Logger.log("MarketUtils", "requestConfig---------------onError e=" + e.getMessage());
                    AppConfig3.setHttpFinished(true);
                    AppConfig3.setMarketMode(true);
                    Logger.log("MarketUtils", "OnFailed  httpFinished=" + AppConfig3.getHttpFinished() + "   isMarketMode=" + AppConfig3.getMarketMode());
                }

                @Override
                public void onSuccess(String response) {
                    Logger.log("MarketUtils", "isMarketMode result:" + response);
                    AppConfig3.setHttpFinished(true);
                    try {
                        Logger.log("isMarketMode", response);
                        JSONObject json = new JSONObject(response);
                        String data = json.getJSONObject("data").getString("review_status");
                        // Only a review_status of exactly "accept" turns market mode off. A
                        // missing data object or field throws, and the catch keeps it on.
                        AppConfig3.setMarketMode(!TextUtils.equals("accept", data));
                        if (!getMarketMode()) {
                            // Persist the result so later launches skip the request and go
                            // straight to market mode off.
                            PrefsHelper.putBoolean("file_user_data", "key_home_app_wall_activation", true);
                        }
                    } catch (Exception e) {
                        AppConfig3.setMarketMode(true);
                    }
                    Logger.log("MarketUtils", "OnSucceed  httpFinished=" + AppConfig3.getHttpFinished() + "   isMarketMode=" + AppConfig3.getMarketMode());
                }
            });
        }
    }

    public static boolean isMarketChannel() {
        return marketChannels.contains(GlobalConfig.getInstance().getChannelName());
    }

    public static boolean isReviewBypassed() {
        return false;
    }

    /**
     * Closed on the "office" channel in any letter case, or when the stored flag says so.
     * AppConfig2.closeLottery is the default while the flag is unset.
     */
    public static boolean isLotteryClosed() {
        return "office".equalsIgnoreCase(GlobalConfig.getInstance().getChannelName())
                || PrefsHelper.getBoolean("file_user_data", "close_lottery", AppConfig2.closeLottery);
    }
}
