package com.lannevel.box.lottery.entry;

import java.util.List;

/**
 * Answer of lucky_guess/lucky_guess_rules: the texts of the rules dialog and its reward rows.
 */
public class LotteryGuessRulesEntry {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String guide;
        private String guide_desc;
        private String instructions;
        private String desc;
        private List<LuckyGuessRulesBean> lucky_guess_rules;

        public String getGuide() { return guide; }
        public String getGuide_desc() { return guide_desc; }
        public String getInstructions() { return instructions; }
        public String getDesc() { return desc; }
        public List<LuckyGuessRulesBean> getLucky_guess_rules() { return lucky_guess_rules; }

        /** type: "title" (heading row), "flash" (coins) or a cash row; nums numbers guessed, amount the top reward. */
        public static class LuckyGuessRulesBean {
            private String type;
            private int nums;
            private int amount;

            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public int getNums() { return nums; }
            public int getAmount() { return amount; }
        }
    }
}
