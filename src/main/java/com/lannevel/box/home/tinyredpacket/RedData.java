package com.lannevel.box.home.tinyredpacket;

import java.util.List;

/**
 * The tiny red-pack list answer (user/tasks/small_list): code and, in data, the packs and the
 * share page of the last pack.
 */
public class RedData {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String red_share_url;
        private List<TinyRedPack> red_envelope_list;

        public String getRed_share_url() { return red_share_url; }
        public List<TinyRedPack> getRed_envelope_list() { return red_envelope_list; }
    }
}
