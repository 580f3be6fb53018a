// Stand-in for the union ad SDK's com.lannevel.union.sdk.UnionAdSlot (outside code, not in any registry):
// the slot request that the app builds; the waterfall fields keep their defaults.
package com.lannevel.union.sdk;

public class UnionAdSlot {
    private long slotId;
    private int adCount = 1;
    private final long startFetchTime = System.currentTimeMillis();

    public long getSlotId() { return slotId; }

    public int getAdCount() { return adCount; }

    public String getUnitId() { return String.valueOf(slotId); }

    public int getCpm() { return 0; }

    public int getRty_cn() { return 0; }

    public int getReq_count() { return 1; }

    public String getIs_fs() { return "0"; }

    public String getWf_switch() { return ""; }

    public String getWf_sort() { return ""; }

    public String getAppInfo() { return ""; }

    public String getWebInfo() { return ""; }

    public long getValid_time() { return 0; }

    public long getStartFetchTime() { return startFetchTime; }

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewSize(float width, float height) {
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
