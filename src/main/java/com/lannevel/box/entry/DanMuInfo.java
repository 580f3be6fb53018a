/*
 * Groups one user's own DanMu entry with a list of other entries and an add_to_first flag, all
 * exposed through plain getters and setters.
 */
package com.lannevel.box.entry;

import java.util.List;

public class DanMuInfo {
    private boolean add_to_first;
    private DanMu self;
    /**
     * Stays null until setExtract_list is called, so readers must handle null as well as an empty
     * list.
     */
    private List<DanMu> extract_list;

    public List<DanMu> getExtract_list() {
        return extract_list;
    }

    public DanMu getSelf() {
        return self;
    }

    public boolean isAdd_to_first() {
        return add_to_first;
    }

    public void setAdd_to_first(boolean add_to_first) {
        this.add_to_first = add_to_first;
    }

    public void setExtract_list(List<DanMu> extract_list) {
        this.extract_list = extract_list;
    }

    public void setSelf(DanMu self) {
        this.self = self;
    }
}
