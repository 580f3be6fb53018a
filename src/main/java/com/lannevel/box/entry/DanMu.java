/*
 * Public-field record of one danmu: avatar URL, nickname and amount as strings; the three-argument
 * constructor leaves triggerNext false.
 */
package com.lannevel.box.entry;

public class DanMu {

    public String avatar_url;
    public String nick_name;
    public String amount;

    public boolean triggerNext;

    public DanMu() {

    }

    public DanMu(String avatar_url, String nick_name, String amount) {
        this.avatar_url = avatar_url;
        this.nick_name = nick_name;
        this.amount = amount;
    }
}
