/*
 * Mutable state for a cash and lucky-draw view: balance, cash needed, levels, draw-chance count,
 * gaps, button text, description, an H5 URL, a remaining-time counter and a lucky_type code. The
 * only constructor requires lucky_type; every other field is filled through setters, so unset
 * numbers stay 0 and strings null, except remain_time, which starts at 10.
 */
package com.lannevel.box.entry;

public class MyCashInfo {

    /**
     * Candidate values for lucky_type; the constructor and setLucky_type take any int without
     * checking it against these.
     */
    public final static int LUCK_DRAW_OPPORTUNITY = 1;
    public final static int LIT_LESS_TO_CASH = 2;
    public final static int LUCK_DRAWED_TO_CASH = 3;
    private String bnt_str;
    private String desc;
    private int lucky_gaps;
    private double current_cash_balance;
    private int current_level;
    /**
     * Stored as an int, not a boolean, so callers test it numerically.
     */
    private int has_lucky_draw_chance;
    private double need_cash;
    private int level;
    private String h5_url;
    /**
     * Defaults to 10 when never set; setRemain_time overwrites it with any value, including zero
     * or negative.
     */
    private int remain_time = 10;
    private int lucky_type;

    public MyCashInfo(int lucky_type) {
        this.lucky_type = lucky_type;
    }

    public String getBnt_str() {
        return bnt_str;
    }

    public double getCurrent_cash_balance() {
        return current_cash_balance;
    }

    public int getCurrent_level() {
        return current_level;
    }

    public String getDesc() {
        return desc;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getHas_lucky_draw_chance() {
        return has_lucky_draw_chance;
    }

    public int getLevel() {
        return level;
    }

    public int getLucky_gaps() {
        return lucky_gaps;
    }

    public int getLucky_type() {
        return lucky_type;
    }

    public double getNeed_cash() {
        return need_cash;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setBnt_str(String bnt_str) {
        this.bnt_str = bnt_str;
    }

    public void setCurrent_cash_balance(double current_cash_balance) {
        this.current_cash_balance = current_cash_balance;
    }

    public void setCurrent_level(int current_level) {
        this.current_level = current_level;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setHas_lucky_draw_chance(int has_lucky_draw_chance) {
        this.has_lucky_draw_chance = has_lucky_draw_chance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLucky_gaps(int lucky_gaps) {
        this.lucky_gaps = lucky_gaps;
    }

    public void setLucky_type(int lucky_type) {
        this.lucky_type = lucky_type;
    }

    public void setNeed_cash(double need_cash) {
        this.need_cash = need_cash;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }
}
