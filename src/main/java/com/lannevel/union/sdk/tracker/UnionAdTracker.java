/*
 * Reports ad lifecycle and diagnostic events by building a flat map of string key-value pairs and
 * passing it with an event name to ReportHandler.onEvent. Most per-ad events share initEventData,
 * which copies an AdInfo's fields into a fresh map; some methods then add one or two
 * event-specific keys before reporting. Slot-level events read a UnionAdSlot directly instead.
 * Impressions and clicks also notify UROIHelper, and clicks register the ad's package with
 * InstalledReceiver so a later install can be matched to it. The class holds no state, so methods
 * can be called in any order.
 */
package com.lannevel.union.sdk.tracker;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.helper.UROIHelper;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.receiver.InstalledReceiver;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;

public class UnionAdTracker {

    /**
     * Reports a load failure for a slot; slot may be null, in which case only source, error code
     * and message are sent.
     */
    public static void error(UnionAdSlot slot, String source, int errorCode, String errorStr) {
        // With a null AdInfo this is just an empty mutable map, so the keys below are the only
        // ones in the event.
        Map<String, String> map = initEventData(null);
        if (slot != null) {
            map.put("slot_id", String.valueOf(slot.getSlotId()));
            map.put("unitId", slot.getUnitId());
        }
        map.put("source", source);
        map.put("error_code", String.valueOf(errorCode));
        map.put("error_message", errorStr);
        if (slot != null) {
            map.put("cpm", "" + slot.getCpm());
        }
        ReportHandler.onEvent("ad_error", map);
    }

    public static void slot(UnionAdSlot slot, String source) {
        if (slot != null) {
            int rty_cn = slot.getRty_cn();
            // When the slot's rty_cn equals 1 no ad_slot event is sent at all; realSlot still
            // reports such slots and includes rty_cn in its payload.
            if (rty_cn == 1) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("is_fs", slot.getIs_fs());
            map.put("slot_id", String.valueOf(slot.getSlotId()));
            map.put("ad_count", String.valueOf(slot.getAdCount()));
            map.put("source", source);
            map.put("wf_switch", slot.getWf_switch());
            map.put("wf_sort", slot.getWf_sort());
            map.put("cpm", "" + slot.getCpm()); //记录 cpm
            map.put("req_count", "" + slot.getReq_count());
            ReportHandler.onEvent("ad_slot", map);
        }
    }

    /**
     * cacheAdCount is sent as given under ad_back_count; a null slot sends nothing.
     */
    public static void backupCount(UnionAdSlot slot, String source, int cacheAdCount) {
        if (slot != null) {
            Map<String, String> map = new HashMap<>();
            map.put("slot_id", String.valueOf(slot.getSlotId()));
            map.put("ad_back_count", String.valueOf(cacheAdCount));
            map.put("source", source);
            ReportHandler.onEvent("ad_backup_count", map);
        }
    }


    /**
     * Unlike slot, this never skips on rty_cn, and it adds unitId and rty_cn but leaves out
     * req_count.
     */
    public static void realSlot(UnionAdSlot slot, String source) {
        if (slot != null) {
            Map<String, String> map = new HashMap<>();
            map.put("is_fs", slot.getIs_fs());
            map.put("slot_id", String.valueOf(slot.getSlotId()));
            map.put("unitId", slot.getUnitId());
            map.put("ad_count", String.valueOf(slot.getAdCount()));
            map.put("source", source);
            map.put("cpm", "" + slot.getCpm()); //记录 cpm
            map.put("wf_switch", slot.getWf_switch());
            map.put("wf_sort", slot.getWf_sort());
            map.put("rty_cn", "" + slot.getRty_cn());
            ReportHandler.onEvent("ad_real_slot", map);
        }
    }


    public static void reward(AdInfo info) {
        ReportHandler.onEvent("ad_reward", initEventData(info));
    }

    public static void skip(AdInfo info) {
        ReportHandler.onEvent("ad_skip", initEventData(info));
    }

    public static void show(AdInfo info) {
        ReportHandler.onEvent("ad_show", initEventData(info));
    }

    public static void complete(AdInfo info) {
        ReportHandler.onEvent("ad_complete", initEventData(info));
    }

    /**
     * Impressions go to both the event report and UROIHelper; the true flag marks the call as an
     * impression, while click passes false.
     */
    public static void impress(AdInfo info) {
        ReportHandler.onEvent("ad_impress", initEventData(info));
        // ROI 广告变现上报
        UROIHelper.onAdEvent(info, true);
    }

    public static void downloadStart(AdInfo info) {
        ReportHandler.onEvent("ad_download_start", initEventData(info));
    }

    /**
     * Builds a new map on every call, so callers may add keys without affecting other events; a
     * null info gives an empty map rather than null.
     */
    private static Map<String, String> initEventData(AdInfo info) {
        Map<String, String> map = new HashMap<>();
        if (info != null) {
            map.put("is_fs", info.getIs_fs());
            map.put("slot_id", String.valueOf(info.getSlotId()));
            map.put("source", info.getSource());
            map.put("uuid", info.getUuid());
            map.put("is_force", "" + info.isIs_force());
            map.put("unitId", info.getUnitId());
            map.put("scene", String.valueOf(info.getScene()));
            map.put("origin", info.getOrigin());
            map.put("app_info", info.getAppInfo());
            map.put("web_info", info.getWebInfo());
            map.put("download_pkg_name", info.getPackageName());
            map.put("download_app_name", info.getAppName());
            map.put("link", info.getLink());
            map.put("title", info.getTitle());
            map.put("is_app", String.valueOf(info.isApp()));
            map.put("video_duration", String.valueOf(info.getDuration()));
            map.put("img", info.getImageUrl());
            map.put("video", info.getVideo());
            map.put("type", String.valueOf(info.getType()));

            map.put("ecpm", String.valueOf(info.getEcpm()));
            map.put("ecpm_level", info.getEcpmLevel());
            map.put("wf_sort", info.getWf_sort());
            map.put("wf_switch", info.getWf_switch());
            map.put("cpm", "" + info.getCpm()); //记录 cpm
            map.put("req_count", "" + info.getReq_count());
            map.put("cache_time", info.getCache_time());
            map.put("app_category_name", info.getAppCategory());
            map.put("demoUrl", info.getDemoUrl());
            // Queried again for every event, so the value reflects the proxy state at report time,
            // using the context held by the AdTool singleton.
            map.put("wifi_proxy", "" + AdxHelper.isWifiProxy(AdTool.getAdTool().getContext()));
            // resp_time is sent only when positive; zero or a negative value leaves the key out.
            if (info.getRep_time() > 0) {
                map.put("resp_time", "" + info.getRep_time());
            }
            // ymb_source appears only for ads whose source is "ymb" in any letter case, for
            // example "YMB", and then carries the ad's dsp value.
            if ("ymb".equalsIgnoreCase(info.getSource())) {
                map.put("ymb_source", info.getDsp());
            }
            map.put("rty_cn", "" + info.getRty_cn());
            map.put("request_id", info.getRequest_id());
        }
        return map;
    }

    public static void installStart(AdInfo info) {
        ReportHandler.onEvent("ad_install_start", initEventData(info));
    }


    /**
     * Shares the ad_installed event name with installedByMarket; the two are told apart only by
     * install_sr, "1" here.
     */
    public static void installed(AdInfo info) {
        Map<String, String> map = initEventData(info);
        map.put("install_sr", "1");
        ReportHandler.onEvent("ad_installed", map);
    }

    /**
     * Same event as installed but with install_sr "0".
     */
    public static void installedByMarket(AdInfo info) {
        Map<String, String> map = initEventData(info);
        map.put("install_sr", "0");
        ReportHandler.onEvent("ad_installed", map);
    }

    public static void timeover(AdInfo info) {
        ReportHandler.onEvent("ad_timeover", initEventData(info));
    }

    public static void fill(AdInfo info) {
        ReportHandler.onEvent("ad_fill", initEventData(info));
    }

    public static void fillSame(AdInfo info) {
        ReportHandler.onEvent("ad_fill_same", initEventData(info));
    }

    /**
     * exposureTime is written unchanged; its unit is whatever the caller measured.
     */
    public static void exposure(AdInfo info, long exposureTime) {
        Map<String, String> map = initEventData(info);
        map.put("exposure_time", String.valueOf(exposureTime));
        ReportHandler.onEvent("ad_exposure", map);
    }

    public static void adCacheTimeout(AdInfo info) {
        ReportHandler.onEvent("ad_cache_timeout", initEventData(info));
    }

    public static void close(AdInfo info) {
        ReportHandler.onEvent("ad_close", initEventData(info));
    }

    public static void reLoadConfig() {
        ReportHandler.onEvent("ad_reload_config", initEventData(null));
    }

    /**
     * The map is built before the package is registered, so registration does not change the
     * reported fields.
     */
    public static void click(AdInfo info) {
        Map<String, String> map = initEventData(info);
        if (info != null) {
            String pkgName = info.getPackageName();
            Log.d("UAD_LOG", "点击了广告,准备加入安装队列 " + pkgName);
            // Registration happens only for non-null info; the ROI call below still runs when info
            // is null.
            InstalledReceiver.registerInstallingApp(pkgName, info);
        }
        ReportHandler.onEvent("ad_click", map);
        // ROI 广告变现上报
        UROIHelper.onAdEvent(info, false);
    }

    /**
     * Slot-id variant of error for callers without a UnionAdSlot; it sends no unitId or cpm.
     */
    public static void error(long slotId, String source, int code, String msg) {

        Map<String, String> map = initEventData(null);
        map.put("slot_id", String.valueOf(slotId));
        map.put("source", source);
        map.put("error_code", String.valueOf(code));
        map.put("error_message", msg);
        ReportHandler.onEvent("ad_error", map);
    }

    /**
     * Elapsed milliseconds since startTime, measured with the wall clock; a start taken 1500 ms
     * earlier gives rp_t "1500".
     */
    public static void splashTime(long startTime) {
        long time = System.currentTimeMillis() - startTime;
        Log.d("UAD_LOG", "splash_time=" + time);
        Map<String, String> map = initEventData(null);
        map.put("rp_t", "" + time);
        ReportHandler.onEvent("ad_splash_time", map);
    }

    public static void init(String source, int isInitSuccess, String msg) {

        Map<String, String> map = initEventData(null);
        map.put("source", source);
        map.put("init_success", String.valueOf(isInitSuccess));
        map.put("error_message", msg);
        ReportHandler.onEvent("ad_init", map);
    }

    public static void drop(AdInfo caInfo) {
        ReportHandler.onEvent("ad_drop", initEventData(caInfo));
    }


    /**
     * Only non-VALID results are reported, always with source "gdt"; a null status also passes the
     * check and is reported without an error_message.
     */
    public static void adStatus(VideoAdValidity status) {
        //检测结果上报
        if (status == VideoAdValidity.VALID) {
            //正常情况不在统计
            return;
        }

        Map<String, String> adStatus = new HashMap<>();
        adStatus.put("source", "gdt");
        // A null status has no message to read, so the key is left out instead of dereferencing
        // null.
        if (status != null) {
            adStatus.put("error_message", status.getMessage());
        }
        ReportHandler.onEvent("ad_no_show", adStatus);
    }

    /**
     * The msg argument is stored under the source key, and slot_id is added only when the ad info
     * is present.
     */
    public static void noShowRewardVideoAd(AdInfo unionAdInfo, String msg) {
        Map<String, String> adStatus = new HashMap<>();
        adStatus.put("source", msg);
        if (unionAdInfo != null) {
            adStatus.put("slot_id", String.valueOf(unionAdInfo.getSlotId()));
        }
        //检测结果上报
        ReportHandler.onEvent("ad_no_show", adStatus);
    }

}
