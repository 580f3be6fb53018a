/*
 * Connects the Sigmob WindAd SDK to the union ad layer. initSdk starts the shared SDK once from an
 * "appId&appKey" string and sets sInit. fetchRewardAd and fetchFullScreenAd depend on sInit: they
 * build a request from a UnionAdSlot, wrap the SDK's shared ad object in a union ad, attach a
 * listener and then load. The listener turns SDK events into an AdInfo record, tracker reports and
 * calls on the union ad's interaction listener. Load failures go to the backup chain if it has not
 * yet called an error, and otherwise to the caller. The static exposureTime is shared by both ad
 * kinds: it is set when playback starts and read when the ad closes.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionFullScreenAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.PreUnionAdTracker;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.WeakHashMap;

public class SigmobHelper {
    private static final String TAG = "UAD_LOG";
    /**
     * Becomes true only after a successful SDK start; it stops a second init and makes both fetch
     * methods fail fast while false.
     */
    private static boolean sInit;
    /**
     * Milliseconds at the most recent play start, written by both listeners and used at close to
     * compute the exposure duration.
     */
    private static long exposureTime;
    /**
     * Maps package name to AdInfo; created on first registration.
     */
    private static WeakHashMap<String, AdInfo> installedApks;

    /**
     * Parses the credential and starts the SDK. For "abc&xyz", appId is "abc" and appKey is "xyz".
     * For "&xyz", the split gives two parts, but the empty appId logs a failure and the tracker
     * gets status 0. Nothing happens once sInit is true or when the string is empty.
     */
    public static void initSdk(Context context, String appIdAndKey, boolean debug) {
        if (!sInit && !TextUtils.isEmpty(appIdAndKey)) {
            String[] appIdAndKeyArray = appIdAndKey.split("&");
            // The credential must split into exactly two parts, or the method returns without any
            // tracker report. "abc" gives one part, and so does "abc&" because split drops
            // trailing empty strings.
            if (appIdAndKeyArray == null || appIdAndKeyArray.length != 2) {
                return;
            }
            String appId = appIdAndKeyArray[0];
            String appKey = appIdAndKeyArray[1];
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                BLogger.d(TAG, "Sigmob广告SDK初始化成功");
                WindAds.sharedAds();
                WindAds ads = WindAds.sharedAds();
                ads.startWithOptions(context, new WindAdOptions(appId, appKey, true));
                ads.setDebugEnable(debug);
                // sInit is set only on this path, so a failed attempt can be retried with a new
                // credential.
                sInit = true;
            } else {
                BLogger.d(TAG, "Sigmob广告SDK初始化失败, appKey不能为空");
            }
            // Reports the init outcome, 1 or 0, and is reached only when the two-part check
            // passed.
            UnionAdTracker.init("smb", sInit ? 1 : 0, "");
        }
    }

    /**
     * Ignores an empty package name or a null adInfo; registering the same package again replaces
     * its AdInfo.
     */
    public static void registerInstallingApp(String packageName, final AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installedApks == null)
            installedApks = new WeakHashMap<>();
        BLogger.d(TAG, "添加进GDT安装监听队列 " + packageName);
        installedApks.put(packageName, adInfo);
    }

    /**
     * Shows the ad only when the SDK says it is ready for the request's placement id. A null ad, a
     * null request or a not-ready ad is reported to the tracker as a no-show instead.
     */
    public static void showRewardVideoAd(WindRewardedVideoAd rewardedVideoAd, WindRewardAdRequest adRequest, Activity activity) {
        if (rewardedVideoAd != null && adRequest != null && rewardedVideoAd.isReady(adRequest.getPlacementId())) {
            rewardedVideoAd.show(activity, adRequest);
        } else {
            UnionAdTracker.noShowRewardVideoAd(null, "smb");
        }
    }

    /**
     * Same readiness gate for the full-screen ad, reporting through the same no-show tracker call.
     */
    public static void showFullScreenVideoAd(WindInterstitialAd interstitialAd, WindInterstitialAdRequest interstitialRequest, Activity activity) {
        if (interstitialAd != null && interstitialRequest != null && interstitialAd.isReady(interstitialRequest.getPlacementId())) {
            interstitialAd.show(activity, interstitialRequest);
        } else {
            UnionAdTracker.noShowRewardVideoAd(null, "smb");
        }
    }

    /**
     * isBuff sends error reports to PreUnionAdTracker instead of UnionAdTracker and skips the show
     * report on load. backupInfo becomes the AdInfo origin.
     */
    public static void fetchFullScreenAd(final UnionAdSlot unionAdSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                         final BackupListener backupListener, final String backupInfo, final boolean isBuff) {
        // The listener always receives 60001. The tracker code is 60006 whenever the SDK is not
        // initialized, even if the slot is also null, and 60001 when only the slot is null. A null
        // slot is reported with slot id 0.
        if (unionAdSlot == null || !sInit) {
            if (listener != null)
                listener.onError(60001, "请求Sigmob全屏视频广告错误");
            if (isBuff)
                PreUnionAdTracker.error(unionAdSlot != null ? unionAdSlot.getSlotId() : 0L, "smb", !sInit ? 60006 : 60001, "");
            else
                UnionAdTracker.error(unionAdSlot != null ? unionAdSlot.getSlotId() : 0L, "smb", !sInit ? 60006 : 60001, "");
            BLogger.e(TAG, "请求Sigmob全屏视频广告错误 60001");
            return;
        }
        // The real slot is reported before any request is issued.
        UnionAdTracker.realSlot(unionAdSlot, "smb");
        WindInterstitialAd intAd = WindInterstitialAd.sharedInstance();
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(unionAdSlot.getUnitId(), null, null);
        // The union ad holds the SDK object and request. Its AdInfo stays unset until the load
        // succeeds.
        final UnionFullScreenVideoAd unionFullScreenAd = new UnionFullScreenAdImpl(intAd, request, "smb");
        // The listener is attached before loadAd so that load callbacks for this request reach it.
        intAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {

            private boolean downloadStarted;
            // Stays null until the load succeeds, so any event before that passes null to the
            // tracker.
            private AdInfo adInfo = null;

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {
                BLogger.d(TAG, "预加载Sigmob全屏视频广告成功 " + s);
            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                BLogger.d(TAG, "预加载Sigmob全屏视频广告数据返回失败 " + s);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // Copies slot metadata into a new AdInfo. is_fs "1" marks it as full-screen; the
                // reward path leaves it unset.
                adInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.setSource("smb");
                adInfo.setOrigin(backupInfo);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                adInfo.setValid_time(unionAdSlot.getValid_time());
                adInfo.setIs_fs("1");
                // Fetch latency: with a fetch start at 1000 ms and a callback at 1350 ms, rep_time
                // is 350.
                adInfo.setRep_time(System.currentTimeMillis() - unionAdSlot.getStartFetchTime());
                adInfo.setReq_count(unionAdSlot.getReq_count());
                adInfo.setRty_cn(unionAdSlot.getRty_cn());
                unionFullScreenAd.setAdInfo(adInfo);

                UnionAdTracker.fill(adInfo);
                // Cleared right after the fill report so later reports that use this AdInfo do not
                // repeat the latency.
                adInfo.setRep_time(0);
                if (!isBuff)
                    UnionAdTracker.show(adInfo);

                // 广告请求成功
                if (listener != null)
                    listener.onLoad(unionFullScreenAd);
                BLogger.d(TAG, "请求Sigmob激励视频广告成功 " + s);
                // On success the backup chain is told to wait, after the caller has received the
                // ad.
                if (backupListener != null) backupListener.await();
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                // Load errors are tracked as 60007 with the SDK's "code:message" detail.
                if (isBuff)
                    PreUnionAdTracker.error(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                else
                    UnionAdTracker.error(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                // 广告请求失败
                BLogger.e(TAG, "请求Sigmob激励视频广告失败 " + windAdError.getErrorCode() + " : " + windAdError.getMessage());
                // 广告加载异常, 触发回调
                if (backupListener != null && !backupListener.isCallError())
                    backupListener.onBackupList("smb");
                else if (listener != null)
                    listener.onError(windAdError.getErrorCode(), windAdError.getMessage());
            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                // Cache time is recorded only once the load has produced an AdInfo.
                if (adInfo != null)
                    unionFullScreenAd.getAdInfo().setCache_time(unionFullScreenAd.getCacheTime());
                exposureTime = System.currentTimeMillis();

                if (unionFullScreenAd.getAdInteractionListener() != null)
                    unionFullScreenAd.getAdInteractionListener().onAdShow();
                UnionAdTracker.impress(adInfo);
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {

            }

            // Play errors are always tracked as 60009 through UnionAdTracker, whatever isBuff is.
            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
                UnionAdTracker.error(unionAdSlot, "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                if (unionFullScreenAd.getAdInteractionListener() != null)
                    unionFullScreenAd.getAdInteractionListener().onVideoError();
                BLogger.e(TAG, "播放Sigmob激励视频广告失败 " + windAdError.getErrorCode() + " : " + windAdError.getMessage());
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                if (unionFullScreenAd.getAdInteractionListener() != null)
                    unionFullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                UnionAdTracker.click(adInfo);
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                // Closing a full-screen ad reports reward verify, video complete and close, in
                // that order, without checking whether playback finished.
                if (unionFullScreenAd.getAdInteractionListener() != null) {
                    unionFullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    unionFullScreenAd.getAdInteractionListener().onVideoComplete();
                    unionFullScreenAd.getAdInteractionListener().onAdClose();
                }
                UnionAdTracker.reward(adInfo);
                UnionAdTracker.complete(adInfo);
                UnionAdTracker.close(adInfo);
                // Exposure duration is the close time minus exposureTime: a start at 5000 ms and a
                // close at 20000 ms give 15000.
                UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
            }
        });
        // Loads against the activity that UnionActivityUtils currently tracks.
        intAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), request);
    }

    /**
     * Follows the full-screen flow with three differences: completion is reported at play end, the
     * reward depends on the SDK's completion flag, and the backup chain is not told to wait on
     * success.
     */
    public static void fetchRewardAd(final UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                     final BackupListener backupListener, final String backupInfo, final boolean isBuff) {
        // Same guard and error codes as the full-screen fetch.
        if (unionAdSlot == null || !sInit) {
            if (listener != null)
                listener.onError(60001, "请求Sigmob激励视频广告错误");
            if (isBuff)
                PreUnionAdTracker.error(unionAdSlot != null ? unionAdSlot.getSlotId() : 0L, "smb", !sInit ? 60006 : 60001, "");
            else
                UnionAdTracker.error(unionAdSlot != null ? unionAdSlot.getSlotId() : 0L, "smb", !sInit ? 60006 : 60001, "");
            BLogger.e(TAG, "请求Sigmob激励视频广告错误 60001");
            return;
        }
        UnionAdTracker.realSlot(unionAdSlot, "smb");
        WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        WindRewardAdRequest request = new WindRewardAdRequest(unionAdSlot.getUnitId(), null, null);
        final UnionRewardAdImpl unionRewardAd = new UnionRewardAdImpl(rewardedVideoAd, request, "smb");
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {

            private boolean downloadStarted;
            private AdInfo adInfo = null;

            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                BLogger.d(TAG, "预加载Sigmob激励视频广告成功 " + s);
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                BLogger.d(TAG, "预加载Sigmob激励视频广告失败 " + s);
            }

            @Override
            public void onVideoAdLoadSuccess(String s) {
                adInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.setSource("smb");
                adInfo.setOrigin(backupInfo);
                adInfo.setAppInfo(unionAdSlot.getAppInfo());
                adInfo.setWebInfo(unionAdSlot.getWebInfo());
                adInfo.setCpm(unionAdSlot.getCpm());
                adInfo.setWf_switch(unionAdSlot.getWf_switch());
                adInfo.setWf_sort(unionAdSlot.getWf_sort());
                adInfo.setValid_time(unionAdSlot.getValid_time());
                // Same latency calculation as the full-screen path, reset to 0 after the fill
                // report.
                adInfo.setRep_time(System.currentTimeMillis() - unionAdSlot.getStartFetchTime());
                adInfo.setReq_count(unionAdSlot.getReq_count());
                adInfo.setRty_cn(unionAdSlot.getRty_cn());
                unionRewardAd.setAdInfo(adInfo);

                UnionAdTracker.fill(adInfo);
                adInfo.setRep_time(0);
                if (!isBuff)
                    UnionAdTracker.show(adInfo);

                // 广告请求成功
                if (listener != null)
                    listener.onLoad(unionRewardAd);
                BLogger.d(TAG, "请求Sigmob激励视频广告成功 " + s);
            }

            @Override
            public void onVideoAdPlayStart(String s) {
                // Cache time is set only after a successful load has created the AdInfo.
                if (adInfo != null)
                    unionRewardAd.getAdInfo().setCache_time(unionRewardAd.getCacheTime());
                exposureTime = System.currentTimeMillis();

                if (unionRewardAd.getAdInteractionListener() != null)
                    unionRewardAd.getAdInteractionListener().onAdShow();
                UnionAdTracker.impress(adInfo);
            }

            // Completion is reported here, separately from close.
            @Override
            public void onVideoAdPlayEnd(String s) {
                if (unionRewardAd.getAdInteractionListener() != null)
                    unionRewardAd.getAdInteractionListener().onVideoComplete();
                UnionAdTracker.complete(adInfo);
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                UnionAdTracker.error(unionAdSlot, "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                if (unionRewardAd.getAdInteractionListener() != null)
                    unionRewardAd.getAdInteractionListener().onVideoError();
                BLogger.e(TAG, "播放Sigmob激励视频广告失败 " + windAdError.getErrorCode() + " : " + windAdError.getMessage());
            }

            @Override
            public void onVideoAdClicked(String s) {
                if (unionRewardAd.getAdInteractionListener() != null)
                    unionRewardAd.getAdInteractionListener().onAdVideoBarClick();
                UnionAdTracker.click(adInfo);
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                // Reward verify and the reward report happen only when the SDK marks playback
                // complete; close and exposure are reported either way.
                if (windRewardInfo.isComplete()) {
                    if (unionRewardAd.getAdInteractionListener() != null)
                        unionRewardAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    UnionAdTracker.reward(adInfo);
                }
                if (unionRewardAd.getAdInteractionListener() != null)
                    unionRewardAd.getAdInteractionListener().onAdClose();
                UnionAdTracker.close(adInfo);
                UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
            }

            // Routes load errors the same way as the full-screen path: to the backup chain first,
            // and to the caller only when the backup chain is absent or has already called an
            // error.
            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                if (isBuff)
                    PreUnionAdTracker.error(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                else
                    UnionAdTracker.error(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                // 广告请求失败
                BLogger.e(TAG, "请求Sigmob激励视频广告失败 " + windAdError.getErrorCode() + " : " + windAdError.getMessage());
                // 广告加载异常, 触发回调
                if (backupListener != null && !backupListener.isCallError())
                    backupListener.onBackupList("smb");
                else if (listener != null)
                    listener.onError(windAdError.getErrorCode(), windAdError.getMessage());
            }
        });
        rewardedVideoAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), request);
    }
}
