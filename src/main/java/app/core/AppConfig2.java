package app.core;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The behaviour config the server sends: ad pacing, reward strategy, lucky-draw mode, links, home tabs. */
public class AppConfig2 {
    private static final String TAG = "AppConfig2";

    // Lucky-draw modes (lucky_draw_lottery)
    public static final int statusOne = 1;
    public static final int payTypeCode = 2;
    public static final int screenAdFlag = 3;

    public static boolean closeLottery;
    public static int inviteFriendsFlag;
    public static int signInVideoType;
    public static String lotteryUrl;
    public static String inviteFriendUrl;
    public static String shareUrl;
    public static int maxAdRewardCoins;
    public static int maxClipLength;
    /** Seconds between two rewarded feed ads. */
    public static String smallVideoAdTime;
    /** Red packets needed before the first small withdrawal; 0 turns the new-user strategy off. */
    public static int smallCashExtractStrategy;
    public static OnStrategyChangeListener indexListener;

    private static int luckyDrawLottery;
    private static boolean closeAllAd;
    private static boolean reduceAdFrequency;
    private static boolean extractRecordBarrage;
    private static int smallPopupAdTime;
    private static int autoPopupAdStrategy;
    private static int autoPopupAdDuration;
    private static String payType;

    public interface OnStrategyChangeListener {
        void onStrategyChanged(int smallCashExtractStrategy);
    }

    public interface OnShareUrlListener {
        void onShareUrlChanged(String url);
    }

    public static int getLuckyDrawLottery() {
        return luckyDrawLottery;
    }

    public static int getSmallCashExtractStrategy() {
        return smallCashExtractStrategy;
    }

    public static boolean isCloseAllAd() {
        return closeAllAd;
    }

    public static boolean isReduceAdFrequency() {
        return reduceAdFrequency;
    }

    public static boolean isExtractRecordBarrage() {
        return extractRecordBarrage;
    }

    /** The red-packet count at which a reward video is forced; 0 for never. */
    public static int getSmallPopupAdTime() {
        return smallPopupAdTime;
    }

    public static int getAutoPopupAdStrategy() {
        return autoPopupAdStrategy;
    }

    /** Seconds before the automatic ad popup; 0 for none. */
    public static int getAutoPopupAdDuration() {
        return autoPopupAdDuration;
    }

    public static String getPayType() {
        return payType;
    }

    /** Fetches the config, keeps it, tells indexListener of a new strategy and listener of the share URL. */
    public static void requestBehaviorConfig(final OnShareUrlListener listener) {
        RetrofitHttpManager.post("http://api.example/user/behavior_config")
                .params("yid", UserAccountManager.getInstance().getYid())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.e(TAG, "requestBehaviorConfig " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject data = json.optJSONObject("data");
                            if (json.optInt("code") != 1 || data == null) {
                                return;
                            }
                            int oldStrategy = smallCashExtractStrategy;
                            apply(data);
                            if (indexListener != null && oldStrategy != smallCashExtractStrategy) {
                                indexListener.onStrategyChanged(smallCashExtractStrategy);
                            }
                            if (listener != null && StringUtils.isNotEmpty(shareUrl)) {
                                listener.onShareUrlChanged(shareUrl);
                            }
                        } catch (JSONException e) {
                            Logger.e(TAG, "requestBehaviorConfig " + e.getMessage());
                        }
                    }
                });
    }

    static void apply(JSONObject d) {
        closeLottery = d.optBoolean("close_lottery", closeLottery);
        inviteFriendsFlag = d.optInt("invite_friends_flag", inviteFriendsFlag);
        signInVideoType = d.optInt("sign_in_video_type", signInVideoType);
        lotteryUrl = d.optString("lottery_url", lotteryUrl);
        inviteFriendUrl = d.optString("invite_friend_url", inviteFriendUrl);
        shareUrl = d.optString("share_url", shareUrl);
        maxAdRewardCoins = d.optInt("max_ad_reward_coins", maxAdRewardCoins);
        maxClipLength = d.optInt("max_clip_length", maxClipLength);
        smallVideoAdTime = d.optString("small_video_ad_time", smallVideoAdTime);
        smallCashExtractStrategy = d.optInt("small_cash_extract_strategy", smallCashExtractStrategy);
        luckyDrawLottery = d.optInt("lucky_draw_lottery", luckyDrawLottery);
        closeAllAd = d.optBoolean("close_all_ad", closeAllAd);
        reduceAdFrequency = d.optBoolean("reduce_ad_frequency", reduceAdFrequency);
        extractRecordBarrage = d.optBoolean("extract_record_barrage", extractRecordBarrage);
        smallPopupAdTime = d.optInt("small_popup_ad_time", smallPopupAdTime);
        autoPopupAdStrategy = d.optInt("auto_popup_ad_strategy", autoPopupAdStrategy);
        autoPopupAdDuration = d.optInt("auto_popup_ad_duration", autoPopupAdDuration);
        payType = d.optString("pay_type", payType);
        // The home tabs, in the bar's order; without them the bar keeps its default tabs
        JSONArray tabs = d.optJSONArray("index_navigation");
        if (tabs != null) {
            TabIndexManager.indexItems.clear();
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject t = tabs.optJSONObject(i);
                TabIndexManager.TabIndexItem item = new TabIndexManager.TabIndexItem();
                item.navigationKey = t.optString("navigation_key");
                item.navigationName = t.optString("navigation_name");
                item.selectedRes = t.optString("selected_res");
                item.unSelectedRes = t.optString("unselected_res");
                item.index = t.optInt("index", i);
                TabIndexManager.indexItems.add(item);
            }
        }
    }
}
