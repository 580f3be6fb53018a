/*
 * Result of one lucky-draw spin: a difficulty level, the rotary slot index, a reward type string
 * and a numeric reward amount, held behind plain getters and setters.
 */
package com.lannevel.box.entry;

public class LuckDrawInfo {

    /**
     * Candidate values for reward_type; setReward_type accepts any string, so nothing here
     * enforces that the field is one of these.
     */
    public static final String TX = "tx";
    public static final String GOLD = "gold";
    public static final String CASH = "cash";
    public static final String NEW_USER_CASH = "new_user_cash";
    private int diff_level;
    private int rotary_index;
    private String reward_type;
    /**
     * Held as a double and left at 0.0 until setReward is called.
     */
    private double reward;

    public int getDiff_level() {
        return diff_level;
    }

    public double getReward() {
        return reward;
    }

    public String getReward_type() {
        return reward_type;
    }

    public int getRotary_index() {
        return rotary_index;
    }

    public void setDiff_level(int diff_level) {
        this.diff_level = diff_level;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public void setRotary_index(int rotary_index) {
        this.rotary_index = rotary_index;
    }
}
