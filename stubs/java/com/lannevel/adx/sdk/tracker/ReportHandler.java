// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.tracker.ReportHandler (outside code): the ad event report; the stand-in only logs
// each event, it keeps and sends nothing.
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

public class ReportHandler {
    public static void onEvent(String event, Map<String, String> data) {
        BLogger.d("AD_REPORT", event + " " + data);
    }
}
