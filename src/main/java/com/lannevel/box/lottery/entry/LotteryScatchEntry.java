/*
 * Models the response to a scratch action: code, message and a DataBean with two balances, a prize
 * amount, reward and card labels, a flag and a list of Strings. Both classes are plain
 * Serializable beans with get/set pairs and no logic.
 */
package com.lannevel.box.lottery.entry;

import java.io.Serializable;
import java.util.List;

public class LotteryScatchEntry implements Serializable {

    private int code;
    private String message;
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * A double here, while the home response keeps the same-named balance as a float, so
         * copying it into that field narrows it.
         */
        private double cash_balance;
        private long flash_coin_balance;
        /**
         * A fractional amount stored as a double, and binary doubles cannot hold most decimal
         * fractions exactly; e.g. 0.1 + 0.2 reads back as 0.30000000000000004.
         */
        private double slave_prize;
        private String reward_type;
        private String win_element_name;
        private String card_num;
        private boolean scratch_card_is_video;
        /**
         * Stays null when never set, unlike the primitive fields, which default to 0 or false.
         */
        private List<String> master_element;

        public double getCash_balance() {
            return cash_balance;
        }

        public void setCash_balance(double cash_balance) {
            this.cash_balance = cash_balance;
        }

        public long getFlash_coin_balance() {
            return flash_coin_balance;
        }

        public void setFlash_coin_balance(long flash_coin_balance) {
            this.flash_coin_balance = flash_coin_balance;
        }

        public double getSlave_prize() {
            return slave_prize;
        }

        public void setSlave_prize(double slave_prize) {
            this.slave_prize = slave_prize;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getWin_element_name() {
            return win_element_name;
        }

        public void setWin_element_name(String win_element_name) {
            this.win_element_name = win_element_name;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public boolean isScratch_card_is_video() {
            return scratch_card_is_video;
        }

        public void setScratch_card_is_video(boolean scratch_card_is_video) {
            this.scratch_card_is_video = scratch_card_is_video;
        }

        public List<String> getMaster_element() {
            return master_element;
        }

        public void setMaster_element(List<String> master_element) {
            this.master_element = master_element;
        }
    }
}
