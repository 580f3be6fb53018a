package com.lannevel.box.lottery.entry;

import java.io.Serializable;

/**
 * One number cell of the guess pickers: the number (-1 for an empty slot), its label and whether
 * it is chosen.
 */
public class LotteryGuessChooseEnter implements Serializable {
    private int chooseNum;
    private String choose;
    private boolean isChoose;

    public LotteryGuessChooseEnter(int chooseNum, String choose, boolean isChoose) {
        this.chooseNum = chooseNum;
        this.choose = choose;
        this.isChoose = isChoose;
    }

    public int getChooseNum() { return chooseNum; }
    public String getChoose() { return choose; }
    public boolean isChoose() { return isChoose; }
    public void setChoose(boolean isChoose) { this.isChoose = isChoose; }
}
