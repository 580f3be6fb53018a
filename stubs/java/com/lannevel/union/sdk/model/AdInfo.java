// Stand-in for the union ad SDK's com.lannevel.union.sdk.model.AdInfo (outside code): the data of one loaded ad
// that the trackers read.
package com.lannevel.union.sdk.model;

public class AdInfo {
    private final long slotId;
    private final String unitId;
    private String source, origin, appInfo, webInfo, wf_switch, wf_sort, is_fs, cache_time;
    private final String uuid = java.util.UUID.randomUUID().toString();
    private int cpm, req_count, rty_cn;
    private long valid_time, rep_time;

    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    public long getSlotId() { return slotId; }
    public String getUnitId() { return unitId; }
    public String getUuid() { return uuid; }
    public String getSource() { return source; }
    public void setSource(String v) { source = v; }
    public String getOrigin() { return origin; }
    public void setOrigin(String v) { origin = v; }
    public String getAppInfo() { return appInfo; }
    public void setAppInfo(String v) { appInfo = v; }
    public String getWebInfo() { return webInfo; }
    public void setWebInfo(String v) { webInfo = v; }
    public int getCpm() { return cpm; }
    public void setCpm(int v) { cpm = v; }
    public String getWf_switch() { return wf_switch; }
    public void setWf_switch(String v) { wf_switch = v; }
    public String getWf_sort() { return wf_sort; }
    public void setWf_sort(String v) { wf_sort = v; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long v) { valid_time = v; }
    public String getIs_fs() { return is_fs; }
    public void setIs_fs(String v) { is_fs = v; }
    public long getRep_time() { return rep_time; }
    public void setRep_time(long v) { rep_time = v; }
    public int getReq_count() { return req_count; }
    public void setReq_count(int v) { req_count = v; }
    public int getRty_cn() { return rty_cn; }
    public void setRty_cn(int v) { rty_cn = v; }
    public String getCache_time() { return cache_time; }
    public void setCache_time(String v) { cache_time = v; }
    // The stand-in ads carry no creative, app or bidding data.
    public boolean isIs_force() { return false; }
    public int getScene() { return 0; }
    public String getPackageName() { return null; }
    public String getAppName() { return null; }
    public String getLink() { return null; }
    public String getTitle() { return null; }
    public boolean isApp() { return false; }
    public double getDuration() { return 0; }
    public String getImageUrl() { return null; }
    public String getVideo() { return null; }
    public int getType() { return 0; }
    public int getEcpm() { return 0; }
    public String getEcpmLevel() { return null; }
    public String getAppCategory() { return null; }
    public String getDemoUrl() { return null; }
    public String getDsp() { return null; }
    public String getRequest_id() { return null; }
}
