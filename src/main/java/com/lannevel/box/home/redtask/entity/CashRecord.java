package com.lannevel.box.home.redtask.entity;

/**
 * One cash-out record (Gson bean of user/behaviors/extract_cash_record). status: 1 pending,
 * 5 paid, 6 and others refused.
 */
public class CashRecord {
    public String extract_type;
    public String time;
    public String amount;
    public String status_message;
    public int status;
}
