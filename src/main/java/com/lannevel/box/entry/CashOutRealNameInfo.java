/*
 * Serializable holder of real-name cash-out details: payment method, name, ID card number, phone
 * number and an info-type code.
 */
package com.lannevel.box.entry;

import java.io.Serializable;

public class CashOutRealNameInfo implements Serializable {
    public String pay_type; //提现方式
    public String real_name; //姓名
    public String id_card_number; // 身份证
    public String phone_number; //手机号
    public int user_info_type; // 用户信息类型
}
