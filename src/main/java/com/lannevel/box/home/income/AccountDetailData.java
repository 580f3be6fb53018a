package com.lannevel.box.home.income;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One balance detail row of user/behaviors/balance_detail_list.
 */
public class AccountDetailData {
    public String title;
    public String time;
    public String amount;

    /** Reads data[] of the response, at most pageSize rows; throws when the body is not JSON. */
    public static List<AccountDetailData> parserData(String result, int pageSize) throws Exception {
        List<AccountDetailData> list = new ArrayList<>();
        JSONArray array = new JSONObject(result).optJSONArray("data");
        for (int i = 0; array != null && i < array.length() && i < pageSize; i++) {
            JSONObject item = array.optJSONObject(i);
            AccountDetailData data = new AccountDetailData();
            data.title = item.optString("title");
            data.time = item.optString("time");
            data.amount = item.optString("amount");
            list.add(data);
        }
        return list;
    }
}
