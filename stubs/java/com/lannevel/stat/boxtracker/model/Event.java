// Stand-in for the BoxTracker stats SDK's com.lannevel.stat.boxtracker.model.Event (outside code): one recorded
// event.
package com.lannevel.stat.boxtracker.model;

import java.util.List;

public class Event {
    private String act_page, event_id, session_id, refer, event_name;
    private long timestamp;
    private List<KeyValueBean> parameter;

    public String getAct_page() { return act_page; }

    public void setAct_page(String v) { act_page = v; }

    public String getEvent_id() { return event_id; }

    public void setEvent_id(String v) { event_id = v; }

    public String getSession_id() { return session_id; }

    public void setSession_id(String v) { session_id = v; }

    public String getRefer() { return refer; }

    public void setRefer(String v) { refer = v; }

    public String getEvent_name() { return event_name; }

    public void setEvent_name(String v) { event_name = v; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long v) { timestamp = v; }

    public List<KeyValueBean> getParameter() { return parameter; }

    public void setParameter(List<KeyValueBean> v) { parameter = v; }
}
