package app.core;

import com.alibaba.fastjson.JSON;
import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The analytics cache on EventStore: each event is a Box_Note row (pageinfo = event id,
 * eventinfo = the event as JSON) until an upload sends it and its id is deleted.
 */
public class BoxTrackerHelper {
    public static boolean ready;

    public static synchronized EventStore store() {
        if (!ready) {
            EventStore.getInstance().init(ContextHolder2.getInstance().getAppContext());
            EventStore.getInstance().createTables();
            ready = true;
        }
        return EventStore.getInstance();
    }

    public static String generateEventId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void recordEventObject(Event event) {
        store().insertCustomer(new EventRecord("event", event.getEvent_id(), JSON.toJSONString(event), ""));
    }

    public static long getCacheCount() {
        return store().getNoteCount();
    }

    // deleteByPageInfo deletes the Box_Note rows of these event ids.
    public static void deleteRecords(List<String> eventIds) {
        store().deleteByPageInfo(eventIds);
    }

    public static void clearRecords() {
        store();
        NoteDbHelper.getInstance().getDatabase("clearRecords").delete("Box_Note", null, null);
    }

    // All cached events, or null when there are none.
    public static DataBlock buildDataBlock() {
        ArrayList<Event> events = new ArrayList<>();
        ArrayList<String> broken = new ArrayList<>();
        for (EventRecord record : store().getNotes()) {
            try {
                events.add(JSON.parseObject(record.getEventInfo(), Event.class));
            } catch (RuntimeException e) {
                broken.add(record.getPageInfo());
            }
        }
        // A row that no longer reads as an event is dropped, not sent.
        if (!broken.isEmpty()) {
            deleteRecords(broken);
        }
        if (events.isEmpty()) {
            return null;
        }
        DataBlock block = new DataBlock();
        block.setEvent(events);
        return block;
    }
}
