// Stand-in for the union ad SDK's com.lannevel.union.sdk.tracker.PreUnionAdTracker (outside code): the error
// report of preloaded (buffered) ad requests; the stand-in logs it.
package com.lannevel.union.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

public class PreUnionAdTracker {
    public static void error(long slotId, String source, int code, String msg) {
        BLogger.e("UAD_LOG", "pre ad error slot=" + slotId + " source=" + source + " " + code + ":" + msg);
    }

    public static void error(UnionAdSlot slot, String source, int code, String msg) {
        error(slot != null ? slot.getSlotId() : 0L, source, code, msg);
    }
}
