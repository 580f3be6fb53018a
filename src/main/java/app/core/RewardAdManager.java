/*
 * Wraps an ad union SDK to request and show reward, full-screen, splash, draw-video and feed ads,
 * and configures that SDK through initAdSdk. Each loader first returns when the static enabled
 * flag is off, builds a UnionAdSlot from a slot id, and hands the SDK anonymous listeners that log
 * failures and pass results on to caller callbacks. All loaders except the splash loader also stop
 * when AppConfig2 reports that all ads are closed. The two reward flows show the loaded ad at once
 * on the top activity from ContextHolder2. One grants rewards through UserAccountManager after
 * verification; the other reports completion, errors and closing to a RewardAdCallback.
 */
package app.core;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melneza.baseutils.GlobalConfig;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.box.home.tinyredpacket.AdDialogActivity;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.HashMap;
import java.util.List;

import org.litepal.LitePalApplication;

public class RewardAdManager {

    /**
     * Global switch read first by every loader; when it is false, each returns before building a
     * slot or calling the SDK.
     */
    public static boolean enabled = true;

    /**
     * Feed-ad callback set by showSmallRedPackImageAd and cleared when that request errors or
     * loads, so only the callback from the most recent call receives a result.
     */
    public AdDialogActivity.AdLoadCallback callback;
    /**
     * Fixed slot id used by loadDrawVideoAd.
     */
    public static int getDrawSlotId()
    {
        return 235100;
    }

    public static RewardAdManager instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static RewardAdManager getInstance()
    {
        if (instance ==null)
        {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public static int getBannerSlotId()
    {
        return 232100;
    }

    public static int getNativeSlotId()
    {
        return 232104;
    }

    public static int getRewardSlotId()
    {
        return 232101;
    }

    public static int getFullScreenSlotId()
    {
        return 232102;
    }


    public static int getInterstitialSlotId()
    {
        return 232103;
    }

    /**
     * Slot used by showSmallRedPackImageAd for its single feed ad.
     */
    public static int getFeedSlotId()
    {
        return 234100;
    }

    /**
     * Slot used by loadSplashAd2, which also reads this slot's timeout from the ADX manager.
     */
    public static int getSplashSlotId()
    {
        return 231041;
    }

    /**
     * 获取广告位的position，如果不存在或者大于10，默认设置为3
     * */
    public static int getSafeSlotPosition(int slot)
    {
        // Starts at 3 so that when the ADX lookup throws, and the exception is swallowed, this
        // default is returned.
        int position = 3;
        try
        {
            position = AdTool.getAdTool().getAdxManager().getSlotPosition(slot);
        }catch (Exception e)
        {

        }

        // Only values above 10 fall back: a lookup of 12 returns 3, while 7, 0 or a negative
        // number is returned unchanged.
        if (position > 10)
        {
            position = 3;
        }
        return position;
    }

    /**
     * Starts a reward request with no caller listeners, so the outcome is only logged, reported to
     * Analytics on error, rewarded through UserAccountManager and shown.
     */
    public static void gotoRewardVideo(int adPos,String key){
        loadRewardVideo(adPos,key,null,null);
    }

    /**
     * Requests a video for the given slot and shows it as soon as it loads; key is the value
     * reported with a verified reward.
     */
    public static void loadRewardVideo(final int adPos, final String key , final UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenVideoAdListener){

        if (!enabled)//如果视频不显示时，不请求视频广告
        {
            return ;
        }

        // In review mode no ad is requested and the user is sent to the video tab instead; this
        // check runs before the close-all-ads check.
        if (ScoreManager.isReviewing()){
            HomeTabNavigator.navigateToTab("key_video_page");
            return;
        }
        // adPos is used as the slot id itself; it is not mapped through getSafeSlotPosition.
        int slotId =  adPos;
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .build();
        Logger.log("AdManager", "gotoRewardVideo");
        // This check comes after the request is logged, so the gotoRewardVideo log line appears
        // even when nothing is loaded.
        if (AppConfig2.isCloseAllAd())
        {
            return ;
        }
        // The SDK receives both a reward listener and a full-screen listener; both handle a load
        // in the same way, so whichever ad type is delivered is shown and rewarded with the same
        // key.
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(adSlot,new UnionRewardVideoAd.UnionRewardVideoAdListener(){

            // Failures go to Analytics as ad_error_info with code and message; the caller's
            // listeners are not told about errors.
            @Override
            public void onError(int i, String message) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_msg", message);
                params.put("error_code", "" + i);
                Analytics.reportEvent("ad_error_info", params);
                Logger.log("AdManager", "错误码: " + i + " | " + message);
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                // The caller's listener hears of the load before the null check, so it can receive
                // null.
                if (rewardVideoAdListener != null)
                {
                    rewardVideoAdListener.onLoad(unionRewardVideoAd);
                }

                if (unionRewardVideoAd != null) {
                    Logger.log("AdManager","激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");
                } else {
                    return;
                }
                // The reward is reported with the caller's key only when the SDK verifies it; the
                // default listener's own handling runs first through super.
                unionRewardVideoAd.setUnionRewardAdInteractionListener(new DefaultRewardAdInteractionListener() {
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        super.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        if (rewardVerify) {
                            Logger.log("RewardVideo", "onComplete");
                            UserAccountManager.getInstance().reportAdReward(key);
                        }
                    }
                });
                // The ad is shown immediately on whichever activity ContextHolder2 reports as the
                // top one.
                unionRewardVideoAd.showRewardVideoAd(ContextHolder2.getInstance().getTopActivity());
            }
        },new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener(){

            @Override
            public void onError(int i, String message) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_msg", message);
                params.put("error_code", "" + i);
                params.put("error_code", "" + i);
                Analytics.reportEvent("ad_error_info", params);
                Logger.log("AdManager", "错误码: " + i + " | " + message);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                // As in the reward branch, the caller sees the ad first, even when it is null.
                if (fullScreenVideoAdListener != null)
                {
                    fullScreenVideoAdListener.onLoad(unionFullScreenVideoAd);
                }


                if (unionFullScreenVideoAd != null) {
                    Logger.log("AdManager","激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");
                } else {
                    return;
                }

                // Uses the same verified-reward path as the reward listener above, for the
                // full-screen variant.
                unionFullScreenVideoAd.setUnionFullScreenAdInteractionListener(new DefaultFullScreenAdInteractionListener() {
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        super.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        if (rewardVerify) {
                            Logger.log("RewardVideo", "onComplete");
                            UserAccountManager.getInstance().reportAdReward(key);
                        }
                    }
                });
                unionFullScreenVideoAd.showFullScreenVideoAd(ContextHolder2.getInstance().getTopActivity());
            }
        });
    }

    public static void loadSplashAd2(final ViewGroup adContanier, final SplashCallback callback)
    {
        if (!enabled)//如果视频不显示时，不请求视频广告
        {
            return ;
        }
        int slotId = getSplashSlotId();
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .build();
        // The request timeout is the ADX manager's setting for the splash slot and is handed to
        // the SDK with the listener.
        long timeout =  AdTool.getAdTool().getAdxManager().getSlotTimeout(slotId);

        Logger.log("loadSplashAdVideo", "loadSplashAd: start============adContanier :"+adContanier);
        AdUnionTool.getAdTool().getAdManager().loadSplashAd(adSlot, new UnionSplashAd.UnionSplashAdListener(){

            // An error and a timeout both call onSplashLoaded with null, so the callback treats a
            // null ad as a splash that could not load.
            @Override
            public void onError(int i, String message) {
                Logger.log("loadSplashAdVideo", "onError: "+i +"---"+message);
                if(callback != null)
                {
                    callback.onSplashLoaded(null);
                }
            }

            @Override
            public void onLoad(final UnionSplashAd ad) {

                // The interaction listener is attached before rendering; skipping the ad and the
                // ad running out both end the splash with isSkipSplashAd true.
                ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view) {

                    }

                    @Override
                    public void onAdClick(View view) {

                    }

                    @Override
                    public void onAdSkip() {
                        Logger.log("loadSplashAdVideo","onAdSkip: ");
                        if(callback != null)
                        {
                            callback.onSplashFinished(ad,true);
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.log("loadSplashAdVideo","onAdTimeOver: ");
                        if(callback != null)
                        {
                            callback.onSplashFinished(ad,true);
                        }
                    }
                });


                // The caller learns of the ad before render is tried; with a null container
                // nothing is rendered here and no finish callback follows from this method.
                if (callback != null)
                {
                    callback.onSplashLoaded(ad);
                }
                Logger.log("loadSplashAdVideo","onLoad ad: "+ad);
                if (adContanier != null) {
                    boolean rendered = ad.render(adContanier);
                    Logger.log("loadSplashAdVideo","render  rendered: "+rendered);
                    // A failed render ends the splash with isSkipSplashAd false, which tells it
                    // apart from a skip or a time-over.
                    if (!rendered)
                    {
                        if(callback != null)
                        {
                            callback.onSplashFinished(ad,false);
                        }
                    }
                }
            }



            @Override
            public void onTimeout() {
                Logger.log("loadSplashAdVideo","onTimeout");
                if(callback != null)
                {
                    callback.onSplashLoaded(null);
                }
            }
        },timeout);
    }

    public void loadDrawVideoAd(final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (!enabled)//如果视频不显示时，不请求视频广告
        {
            return ;
        }
        // Asks for three ads in one request from the draw slot.
        int slotId = getDrawSlotId();
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setAdCount(3)
                .build();

        if (AppConfig2.isCloseAllAd())
        {
            return ;
        }
        AdUnionTool.getAdTool().getAdManager().loadDrawVideoAdAsync(adSlot, new UnionDrawVideoAd.UnionDrawVideoAdListener(){

            // The error is logged, sent to Analytics and then forwarded, so unlike the reward
            // flows this caller hears both outcomes.
            @Override
            public void onError(int code, String msg) {
                Log.e("DrawVideoActivity",code+" : " + msg);
                HashMap<String, String> params = new HashMap<>();
                params.put("error_msg", msg);
                params.put("error_code", "" + code);
                Analytics.reportEvent("ad_error_info", params);

                if (listener != null)
                {
                    listener.onError(code,msg);
                }
            }

            // The list is passed on as the SDK delivers it; nothing is rendered here.
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                if (listener != null)
                {
                    listener.onLoad(ads);
                }

            }

        });
    }

    /**
     * Configures the union SDK with a fixed base URL, device id and channel from GlobalConfig,
     * four app keys tagged tt, ymb, gdt and smb from AdSlotIds, and the LitePal application
     * context, with debug off and null as the second argument.
     */
    public void initAdSdk() {

        AdUnionTool.initialize(new AdUnionTool.Builder()
                        .setDebug(false)
                        .setBaseUrl("ads.example")
                        .setDeviceId(GlobalConfig.getInstance().getDeviceId())
                        .setAppKey("tt", AdSlotIds.getTtAppKey())
                        .setAppKey("ymb", AdSlotIds.getYmbAppKey())
                        .setAppKey("gdt", AdSlotIds.getGdtAppKey())
                        .setAppKey("smb", AdSlotIds.getSmbAppKey())
                        .setChannel(GlobalConfig.getInstance().getChannelName())
                        .setContext(LitePalApplication.getContext())
                        .build(),
                null
        );
    }

    public void gotoRewardVideoWithCallback(final RewardAdCallback callback, final int adPos, final String extra){
        if (!enabled)//如果视频不显示时，不请求视频广告
        {
            return;
        }
        // Uses the same review-mode redirect as loadRewardVideo; in that case, and when ads are
        // disabled or closed, the callback is never called.
        if (ScoreManager.isReviewing()){
            HomeTabNavigator.navigateToTab("key_video_page");
            return;
        }
        // As in loadRewardVideo, adPos is the slot id itself.
        int slotId = adPos;
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .build();
        Logger.log("AdManager", "gotoRewardVideo_2");
        if (AppConfig2.isCloseAllAd())
        {
            return ;
        }
        // Here the caller's RewardAdCallback drives the outcome: onError on a failed load,
        // onReward when the video completes and onClose when the ad closes, each given extra
        // unchanged.
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener(){

            @Override
            public void onError(int i, String s) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_msg", s);
                params.put("error_code", "" + i);
                Analytics.reportEvent("ad_error_info", params);
                Log.e("StorageChooserActivity", "错误码: " + i + " | " + s);
                // An error is sent to Analytics before the callback hears of it.
                if (callback != null)
                {
                    callback.onError(extra);
                }
                Log.e("AdLiquid", "code == " + i + " and Message == " +s);
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                Log.d("StorageChooserActivity", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd1方法");
                // A null ad returns without calling the callback, so the caller gets neither a
                // reward, an error nor a close.
                if (unionRewardVideoAd != null) {
                    Log.d("StorageChooserActivity", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");
                } else {
                    return;
                }
                unionRewardVideoAd.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    // Closing reaches the callback whether or not the video completed, so a caller
                    // can see onClose without onReward.
                    @Override
                    public void onAdClose() {
                        if (callback != null)
                        {
                            callback.onClose(extra);
                        }
                        Log.e("AdLiquid", "onClose == ");
                    }

                    // In this flow the reward is granted on completion rather than on
                    // verification, and nothing is reported to UserAccountManager.
                    @Override
                    public void onVideoComplete() {
                        if (callback != null)
                        {
                            callback.onReward(extra);
                        }
                        Log.e("AdLiquid", "onReward == ");
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                unionRewardVideoAd.showRewardVideoAd(ContextHolder2.getInstance().getTopActivity());
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener(){

            @Override
            public void onError(int i, String s) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_msg", s);
                params.put("error_code", "" + i);
                Analytics.reportEvent("ad_error_info", params);
                Log.e("StorageChooserActivity", "错误码: " + i + " | " + s);
                if (callback != null)
                {
                    callback.onError(extra);
                }
                Log.e("AdLiquid", "code == " + i + " and Message == " +s);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                Log.d("StorageChooserActivity", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd1方法");
                if (unionFullScreenVideoAd != null) {
                    Log.d("StorageChooserActivity", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");
                } else {
                    return;
                }

                // Mirrors the reward listener, so both ad types report to the callback in the same
                // way.
                unionFullScreenVideoAd.setUnionFullScreenAdInteractionListener(new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (callback != null)
                        {
                            callback.onClose(extra);
                        }
                        Log.e("AdLiquid", "onClose == ");
                    }

                    @Override
                    public void onVideoComplete() {
                        if (callback != null)
                        {
                            callback.onReward(extra);
                        }
                        Log.e("AdLiquid", "onReward == ");
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Like the reward ad, this is shown at once on the current top activity.
                unionFullScreenVideoAd.showFullScreenVideoAd(ContextHolder2.getInstance().getTopActivity());
            }
        });
    }

    public void showSmallRedPackImageAd(AdDialogActivity.AdLoadCallback callback,int assertWidth,int panType,int height){
        if (!enabled)//如果视频不显示时，不请求视频广告
        {
            return;
        }

        Logger.log("AdManager","showSmallRedPackImageAd >>>> ");
        // The callback is stored before the close-all-ads check, so when that check returns early
        // the callback stays set until the next call replaces it.
        this.callback = callback;
        // Requests one feed ad sized to assertWidth, with 0.0 passed as the express view height.
        UnionAdSlot mSlot = new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(assertWidth,0.0F)
                .build();
        if (AppConfig2.isCloseAllAd())
        {
            return ;
        }
        AdUnionTool.getAdTool().getAdManager().loadFeedAdAsync(mSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("StorageChooserActivity", i+" : " + s);
                Logger.log("AdManager","showSmallRedPackImageAd onFill>>>>code "+i+" msg "+s);

                // On error the stored callback is dropped without being told.
                RewardAdManager.this.callback = null;
            }

            @Override
            public void onLoad(List<UnionFeedAd> list) {
                Logger.log("AdManager","showSmallRedPackImageAd onFill>>>>ads "+list);
                // Reads the field, not the parameter, so if a later call replaced the callback,
                // that later caller receives this result.
                if (RewardAdManager.this.callback != null)
                {
                    RewardAdManager.this.callback.onAdsLoaded(list);
                }
                RewardAdManager.this.callback = null;
            }
        });
    }

    /**
     * Outcome hooks for gotoRewardVideoWithCallback; each receives the extra string given to that
     * call.
     */
    public interface RewardAdCallback{
        void onReward(String extras);
        void onError(String extras);
        void onClose(String extras);
    }

    /**
     * Splash outcomes: a null ad in onSplashLoaded means an error or timeout, and the flag in
     * onSplashFinished is true for a skip or time-over and false for a failed render.
     */
    public interface SplashCallback
    {
        void onSplashLoaded(UnionSplashAd splashAd);

        void onSplashFinished(UnionSplashAd splashAd,boolean isSkipSplashAd);
    }

}
