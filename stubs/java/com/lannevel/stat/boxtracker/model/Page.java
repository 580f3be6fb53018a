// Stand-in for the BoxTracker stats SDK's com.lannevel.stat.boxtracker.model.Page (outside code): the page in view.
package com.lannevel.stat.boxtracker.model;

public class Page {
    private String page_start_time, refer, act_page;

    public String getPage_start_time() { return page_start_time; }

    public void setPage_start_time(String v) { page_start_time = v; }

    public String getRefer() { return refer; }

    public void setRefer(String v) { refer = v; }

    public String getAct_page() { return act_page; }

    public void setAct_page(String v) { act_page = v; }
}
