// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.AdTool (outside code, not in any registry): the SDK's context, debug flag and slot
// configuration; no slot configuration is fetched, so slots get the defaults.
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.union.sdk.AdUnionTool;

public class AdTool {
    private static final AdTool TOOL = new AdTool();
    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return TOOL;
    }

    public Context getContext() {
        return AdUnionTool.getAdTool().getContext();
    }

    public boolean isDebug() {
        return false;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public static class AdxManager {
        public static final int DEFAULT_SLOT_POSITION = 3;
        public static final long DEFAULT_SLOT_TIMEOUT = 3000;

        public int getSlotPosition(long slotId) {
            return DEFAULT_SLOT_POSITION;
        }

        public long getSlotTimeout(long slotId) {
            return DEFAULT_SLOT_TIMEOUT;
        }

        public boolean isUROIEnable() {
            return false;
        }
    }
}
