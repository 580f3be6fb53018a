/*
 * Starts ByteDance AppLog and the U-ROI statistics SDK once, only when an app key is given and the
 * ADX manager enables U-ROI. The initialization result goes to UnionAdTracker with status 1 or 0.
 * Once sInit is true, onAdEvent forwards show or click events for scene-3 AdInfo records to U-ROI.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.text.DecimalFormat;

public class UROIHelper {
    private static final String TAG = "UAD_LOG";
    public static boolean sInit = false;

    public static void initSdk(Context context, String appKey, boolean isDebug, String channel) {
        // The enable flag is read and logged before the early-return check, so the log appears
        // even when init is skipped.
        boolean isUROIEnable = AdTool.getAdTool().getAdxManager().isUROIEnable();
        BLogger.d(TAG, "isUROIEnable=" + isUROIEnable + " channel=" + channel);
        // appKey也用在初始化是否执行的判断条件里面
        if (TextUtils.isEmpty(appKey) || sInit || !isUROIEnable)
            return;
        String msg = "";
        try {
            InitConfig config = new InitConfig(appKey, channel);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            // 开启ab实验
            config.setAbEnable(true);
            config.setAutoStart(true);

            // AppLog is initialized before the U-ROI SDK; sInit is set only if both calls return
            // without throwing.
            AppLog.init(context, config);
            UROIStatsSdk.init(context, appKey);
            // 内部日志开关
            UROIStatsSdk.openDebug(isDebug);
            sInit = true;
            UnionAdTracker.init("ur", 1, msg);
            BLogger.d(TAG, "U-ROI广告统计SDK初始化成功");
        } catch (Exception e) {
            // An exception without a message is reported with an empty string; sInit stays false,
            // so a later call can try again.
            msg = e.getMessage() == null ? "" : e.getMessage();
            UnionAdTracker.init("ur", 0, msg);
            BLogger.e(TAG, "U-ROI广告统计SDK初始化失败");
            e.printStackTrace();
        }
    }

    public static void onAdEvent(AdInfo adInfo, boolean isShow) {
        if (!sInit) return;
        {
            if (adInfo != null && adInfo.getScene() == 3) {
                // Unknown sources fall back to the pangle network, the same value used for "tt".
                UROIAdEnum.ADN adn = UROIAdEnum.ADN.bytedance_pangle;
                switch (adInfo.getSource()) {
                    case "tt":
                        adn = UROIAdEnum.ADN.bytedance_pangle;
                        break;
                    case "gdt":
                        adn = UROIAdEnum.ADN.gdt;
                        break;
                    case "ks":
                        adn = UROIAdEnum.ADN.quick_worker;
                        break;
                }

                // A cpm of 2500 becomes 2.5 and is formatted as "2.50". A cpm of 0 or 1 sends an
                // empty price.
                String adPrice = new DecimalFormat("0.00").format(adInfo.getCpm() / 1000f);
                if (adInfo.getCpm() == 0 || adInfo.getCpm() == 1) adPrice = "";

                // Union type, channels and ad type are fixed. Only the id, placement, operation,
                // network and price vary per event.
                UROIStatsSdk.onAdEvent(new UROIAdEvent.Builder()
                        .event_id_cp(adInfo.getUuid())
                        .ad_placement_id(adInfo.getUnitId())
                        .ad_operate(isShow ? UROIAdEnum.Operate.ad_show : UROIAdEnum.Operate.ad_click)
                        .ad_adn(adn)
                        .ad_union_type(UROIAdEnum.UnionType.bidding)
                        .ad_price(adPrice)
                        .statisticssdk_first_channel(UROIAdEnum.Channel.bytedance_pangle)
                        .statisticssdk_second_channel("bytedance_pangle_second")
                        .ad_type("rewarded")
                        .build());
            }
        }
    }
}
