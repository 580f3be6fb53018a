/*
 * Models a home-screen response: code, message and a DataBean with balances, a status, two
 * countdowns and a list of ScratchCardInfoBean records. Every class is a mutable bean with plain
 * get/set pairs and no logic, so values come out exactly as stored. All three levels implement
 * Serializable, and so do the list element types, so the full tree can be passed whole between
 * components.
 */
package com.lannevel.box.lottery.entry;

import java.io.Serializable;
import java.util.List;

public class LotteryHomeEntry implements Serializable {

    private int code;
    private String message;
    /**
     * Stays null when never set, so check it before calling getters on it.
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

    public static class DataBean  implements Serializable {

        /**
         * Stored as float, while the scratch-result response keeps the same-named balance as a
         * double. A float keeps only about seven significant digits, e.g. 12345678.9 stored here
         * reads back as 12345679.0.
         */
        private float cash_balance;
        private long flash_coin_balance;
        private String scratch_card_desc;
        private int lucky_guess_status;
        private boolean scratch_card_is_video;
        /**
         * long here but int in the guess-page response, so a value above 2147483647 fits here and
         * would not fit there.
         */
        private long lucky_guess_countdown;
        private long scratch_card_countdown;
        /**
         * Null when never set and possibly empty, so iterate behind a null check rather than
         * indexing position 0 directly.
         */
        private List<ScratchCardInfoBean> scratch_card_info;

        public float getCash_balance() {
            return cash_balance;
        }

        public void setCash_balance(float cash_balance) {
            this.cash_balance = cash_balance;
        }

        public long getFlash_coin_balance() {
            return flash_coin_balance;
        }

        public void setFlash_coin_balance(long flash_coin_balance) {
            this.flash_coin_balance = flash_coin_balance;
        }

        public String getScratch_card_desc() {
            return scratch_card_desc;
        }

        public void setScratch_card_desc(String scratch_card_desc) {
            this.scratch_card_desc = scratch_card_desc;
        }

        public int getLucky_guess_status() {
            return lucky_guess_status;
        }

        public void setLucky_guess_status(int lucky_guess_status) {
            this.lucky_guess_status = lucky_guess_status;
        }

        public boolean isScratch_card_is_video() {
            return scratch_card_is_video;
        }

        public void setScratch_card_is_video(boolean scratch_card_is_video) {
            this.scratch_card_is_video = scratch_card_is_video;
        }

        public long getLucky_guess_countdown() {
            return lucky_guess_countdown;
        }

        public void setLucky_guess_countdown(long lucky_guess_countdown) {
            this.lucky_guess_countdown = lucky_guess_countdown;
        }

        public long getScratch_card_countdown() {
            return scratch_card_countdown;
        }

        public void setScratch_card_countdown(long scratch_card_countdown) {
            this.scratch_card_countdown = scratch_card_countdown;
        }

        public List<ScratchCardInfoBean> getScratch_card_info() {
            return scratch_card_info;
        }

        public void setScratch_card_info(List<ScratchCardInfoBean> scratch_card_info) {
            this.scratch_card_info = scratch_card_info;
        }

        /**
         * One scratch-card record. It is static, so it serializes on its own, and its only list
         * field holds Strings, which are Serializable.
         */
        public static class ScratchCardInfoBean   implements Serializable{

            private String card_url;
            private int delay_time;
            private String user_id;
            private String award_type;
            /**
             * An int, unlike the fractional cash balance on DataBean, so it holds whole units
             * only.
             */
            private int amount;
            private String win_element_name;
            private String card_num;
            private int cycle_count;
            private String desc;
            /**
             * Both time fields are longs; this class fixes no unit, so convert them consistently
             * with whatever writes them.
             */
            private long next_scratch_card_time;
            private long last_update_time;
            /**
             * The leading underscore carries into the accessor names get_id and set_id.
             */
            private String _id;
            /**
             * The one camelCase field among snake_case siblings. It has its own getter and setter
             * like the rest and defaults to 0 when never set.
             */
            private long countDown;
            /**
             * Stays null when never set. The separate String win_element_name sits beside it, and
             * this class does not tie the two together.
             */
            private List<String> win_element;

            public String getCard_url() {
                return card_url;
            }

            public void setCard_url(String card_url) {
                this.card_url = card_url;
            }

            public int getDelay_time() {
                return delay_time;
            }

            public void setDelay_time(int delay_time) {
                this.delay_time = delay_time;
            }

            public long getCountDown() {
                return countDown;
            }

            public void setCountDown(long countDown) {
                this.countDown = countDown;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getAward_type() {
                return award_type;
            }

            public void setAward_type(String award_type) {
                this.award_type = award_type;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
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

            public int getCycle_count() {
                return cycle_count;
            }

            public void setCycle_count(int cycle_count) {
                this.cycle_count = cycle_count;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }


            public long getNext_scratch_card_time() {
                return next_scratch_card_time;
            }

            public void setNext_scratch_card_time(long next_scratch_card_time) {
                this.next_scratch_card_time = next_scratch_card_time;
            }

            public long getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(long last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public List<String> getWin_element() {
                return win_element;
            }

            public void setWin_element(List<String> win_element) {
                this.win_element = win_element;
            }
        }
    }
}
