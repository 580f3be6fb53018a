// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.ad.AdUtils (outside code): bid checks and the ad click; the stand-in click opens
// nothing and only reports the click.
package com.lannevel.adx.sdk.ad;

import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.model.AdItem;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {
    public static boolean isVaild(AdItem.Bid bid) {
        return bid != null && bid.getAdmnative() != null && bid.getAdmnative().getAssets() != null
                && !bid.getAdmnative().getAssets().isEmpty();
    }

    public static boolean isSdkAd(AdItem.Bid bid) {
        return bid != null && !TextUtils.isEmpty(bid.getAdSystem());
    }

    public static void adClick(View view, AdItem.Bid bid, int area, LiquidAdDownloadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("slot_id", bid == null ? "" : String.valueOf(bid.getSlotId()));
        map.put("area", String.valueOf(area));
        ReportHandler.onEvent("adx_click", map);
    }
}
