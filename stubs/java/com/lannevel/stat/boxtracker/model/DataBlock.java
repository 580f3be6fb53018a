// Stand-in for the BoxTracker stats SDK's com.lannevel.stat.boxtracker.model.DataBlock (outside code): the events
// of one upload.
package com.lannevel.stat.boxtracker.model;

import java.util.ArrayList;
import java.util.List;

public class DataBlock {
    private List<Event> event = new ArrayList<>();

    public List<Event> getEvent() { return event; }

    public void setEvent(List<Event> event) { this.event = event; }

    public List<String> getEventIds() {
        List<String> ids = new ArrayList<>();
        if (event != null) for (Event e : event) ids.add(e.getEvent_id());
        return ids;
    }
}
