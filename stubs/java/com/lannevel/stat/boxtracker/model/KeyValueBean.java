// Stand-in for the BoxTracker stats SDK's com.lannevel.stat.boxtracker.model.KeyValueBean (outside code): one
// event parameter.
package com.lannevel.stat.boxtracker.model;

public class KeyValueBean {
    private String key;
    private String value;

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public String getValue() { return value; }
}
