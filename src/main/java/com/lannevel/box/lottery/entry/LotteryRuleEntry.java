package com.lannevel.box.lottery.entry;

import java.util.List;

/**
 * Answer of lottery/get_ggk_rules: the scratch card rules dialog and its time slots.
 */
public class LotteryRuleEntry {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String top_desc;
        private String bottom_desc;
        private List<ItemsBean> items;

        public String getTitle() { return title; }
        public String getTop_desc() { return top_desc; }
        public String getBottom_desc() { return bottom_desc; }
        public List<ItemsBean> getItems() { return items; }

        /** status: 1 past, 2 current, others next. */
        public static class ItemsBean {
            private String time;
            private String desc;
            private int status;

            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getDesc() { return desc; }
            public void setDesc(String desc) { this.desc = desc; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
        }
    }
}
