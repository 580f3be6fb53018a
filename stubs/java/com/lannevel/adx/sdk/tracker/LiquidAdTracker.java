// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.tracker.LiquidAdTracker (outside code): the ADX ad events of one bid, handed to
// ReportHandler.
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.model.AdItem;

import java.util.HashMap;
import java.util.Map;

public class LiquidAdTracker {
    private static Map<String, String> data(AdItem.Bid bid) {
        Map<String, String> map = new HashMap<>();
        if (bid != null) {
            map.put("slot_id", String.valueOf(bid.getSlotId()));
            map.put("uuid", bid.getUuid());
        }
        return map;
    }

    public static void fill(AdItem.Bid bid) { ReportHandler.onEvent("adx_fill", data(bid)); }

    public static void show(AdItem.Bid bid) { ReportHandler.onEvent("adx_show", data(bid)); }

    public static void impress(AdItem.Bid bid) { ReportHandler.onEvent("adx_impress", data(bid)); }

    public static void complete(AdItem.Bid bid) { ReportHandler.onEvent("adx_complete", data(bid)); }

    public static void timeover(AdItem.Bid bid) { ReportHandler.onEvent("adx_timeover", data(bid)); }

    public static void skip(AdItem.Bid bid) { ReportHandler.onEvent("adx_skip", data(bid)); }

    public static void exposure(AdItem.Bid bid, long exposureTime) {
        Map<String, String> map = data(bid);
        map.put("exposure_time", String.valueOf(exposureTime));
        ReportHandler.onEvent("adx_exposure", map);
    }

    public static void jump(AdItem.Bid bid, String from, String to, long time, int installed) {
        Map<String, String> map = data(bid);
        map.put("jump_from", from);
        map.put("jump_to", to);
        map.put("installed", String.valueOf(installed));
        ReportHandler.onEvent("adx_jump", map);
    }
}
