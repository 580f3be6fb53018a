/*
 * Holds a response for the number-guess page: an integer code, a message, and a nested DataBean
 * carrying counters, flags, a nested list of guessed numbers and a flat list of integers. Both
 * classes are plain mutable beans whose getters return stored values unchanged. They implement
 * Serializable so a whole response can travel in a Bundle or Intent extra.
 */
package com.lannevel.box.lottery.entry;

import java.io.Serializable;
import java.util.List;

public class LotteryGuessNumberPageEnter  implements Serializable{

    private int code;
    private String message;
    /**
     * Null until setData is called, so callers must check it before reading nested fields.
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

    /**
     * Static nested class, so it serializes without a reference to an outer instance; every field
     * it holds must stay Serializable for the enclosing object to serialize.
     */
    public static class DataBean  implements Serializable{

        private int delay_time;
        private boolean is_next_betting;
        private int betting_count;
        private int lucky_guess_countdown;
        private int lucky_guess_status;
        private boolean lucky_guess_is_video;
        /**
         * Each inner list is one group of integers. Both list fields stay null when never set,
         * while the primitive fields default to 0 or false.
         */
        private List<List<Integer>> guess_numbers;
        private List<Integer> lucky_number;

        public int getDelay_time() {
            return delay_time;
        }

        public void setDelay_time(int delay_time) {
            this.delay_time = delay_time;
        }

        /**
         * The getter name comes from the boolean field plus an is- prefix, which is why "Is"
         * appears twice.
         */
        public boolean isIs_next_betting() {
            return is_next_betting;
        }

        public void setIs_next_betting(boolean is_next_betting) {
            this.is_next_betting = is_next_betting;
        }

        public int getBetting_count() {
            return betting_count;
        }

        public void setBetting_count(int betting_count) {
            this.betting_count = betting_count;
        }

        public int getLucky_guess_countdown() {
            return lucky_guess_countdown;
        }

        public void setLucky_guess_countdown(int lucky_guess_countdown) {
            this.lucky_guess_countdown = lucky_guess_countdown;
        }

        public int getLucky_guess_status() {
            return lucky_guess_status;
        }

        public void setLucky_guess_status(int lucky_guess_status) {
            this.lucky_guess_status = lucky_guess_status;
        }

        public boolean isLucky_guess_is_video() {
            return lucky_guess_is_video;
        }

        public void setLucky_guess_is_video(boolean lucky_guess_is_video) {
            this.lucky_guess_is_video = lucky_guess_is_video;
        }

        public List<List<Integer>> getGuess_numbers() {
            return guess_numbers;
        }

        public void setGuess_numbers(List<List<Integer>> guess_numbers) {
            this.guess_numbers = guess_numbers;
        }

        public List<Integer> getLucky_number() {
            return lucky_number;
        }

        public void setLucky_number(List<Integer> lucky_number) {
            this.lucky_number = lucky_number;
        }
    }
}
