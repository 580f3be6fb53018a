package com.lannevel.box.home.personal.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A followed user of content/user/follow_users.
 */
public class AttentionUserEntity {
    private String follow_id;
    private boolean is_follow;
    private String head;
    private String user_name;
    private int total_fans;

    /** Reads data[] of the follow_users response; an absent list gives an empty one. */
    public static List<AttentionUserEntity> parserData(JSONObject object) {
        List<AttentionUserEntity> list = new ArrayList<>();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            AttentionUserEntity user = new AttentionUserEntity();
            user.follow_id = item.optString("follow_id");
            user.is_follow = item.optBoolean("is_follow");
            user.head = item.optString("head");
            user.user_name = item.optString("user_name");
            user.total_fans = item.optInt("total_fans");
            list.add(user);
        }
        return list;
    }

    public String getFollow_id() { return follow_id; }
    public boolean isIs_follow() { return is_follow; }
    public void setIs_follow(boolean is_follow) { this.is_follow = is_follow; }
    public String getHead() { return head; }
    public String getUser_name() { return user_name; }
    public int getTotal_fans() { return total_fans; }
}
