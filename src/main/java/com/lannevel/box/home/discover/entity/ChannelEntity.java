package com.lannevel.box.home.discover.entity;

import com.lannevel.box.customview.SlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One discover channel (tab). tab_id is the address the channel's videos are posted to.
 */
public class ChannelEntity implements SlidingTabStrip.TabItem {
    private String name;
    private String tab_id;
    private boolean show_dot;

    /** Reads data.channel_list of the whole explore_config response; null when it can't be read. */
    public static List<ChannelEntity> parser(String response) {
        try {
            JSONArray array = new JSONObject(response).optJSONObject("data").optJSONArray("channel_list");
            List<ChannelEntity> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                ChannelEntity entity = new ChannelEntity();
                entity.name = item.optString("name");
                entity.tab_id = item.optString("tab_id");
                entity.show_dot = item.optBoolean("show_dot");
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTab_id() {
        return tab_id;
    }

    @Override
    public boolean showDot() {
        return show_dot;
    }
}
