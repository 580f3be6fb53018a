// Stand-in for the U-ROI stats SDK's com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent (not served): one ad
// event's fields.
package com.bytedance.uroi.sdk.stats.sdk.ad.event;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

import java.util.LinkedHashMap;
import java.util.Map;

public class UROIAdEvent {
    private final Map<String, Object> fields;

    private UROIAdEvent(Map<String, Object> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public static class Builder {
        private final Map<String, Object> f = new LinkedHashMap<>();

        public Builder event_id_cp(String v) { f.put("event_id_cp", v); return this; }

        public Builder ad_placement_id(String v) { f.put("ad_placement_id", v); return this; }

        public Builder ad_operate(UROIAdEnum.Operate v) { f.put("ad_operate", v); return this; }

        public Builder ad_adn(UROIAdEnum.ADN v) { f.put("ad_adn", v); return this; }

        public Builder ad_union_type(UROIAdEnum.UnionType v) { f.put("ad_union_type", v); return this; }

        public Builder ad_price(String v) { f.put("ad_price", v); return this; }

        public Builder statisticssdk_first_channel(UROIAdEnum.Channel v) { f.put("first_channel", v); return this; }

        public Builder statisticssdk_second_channel(String v) { f.put("second_channel", v); return this; }

        public Builder ad_type(String v) { f.put("ad_type", v); return this; }

        public UROIAdEvent build() { return new UROIAdEvent(f); }
    }
}
