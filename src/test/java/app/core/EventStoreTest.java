package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lannevel.stat.boxtracker.model.Event;
import com.melneza.retrofithttp.HttpLayerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The analytics cache: reported events and page entries are kept in SQLite and leave it once a batch is sent to the stats server. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    private static long cached(String text) {
        long n = 0;
        for (EventRecord r : EventStore.getInstance().getNotes()) {
            if (r.getEventInfo().contains(text)) n++;
        }
        return n;
    }

    @Before
    public void freshStore() {
        Analytics.reporter = null;
        BoxTrackerHelper.ready = false;
        NoteDbHelper.instance = null;
        NoteStore.m_instance = null;
    }

    private static Event lastEvent() {
        java.util.List<EventRecord> notes = EventStore.getInstance().getNotes();
        return JSON.parseObject(notes.get(notes.size() - 1).getEventInfo(), Event.class);
    }

    @Test
    public void aPageEntryNamesThePageBeforeItButNotItself() {
        Analytics.pageEnter("p_home", null);
        Analytics.pageEnter("p_webview", null);
        assertEquals("b_entry_page", lastEvent().getEvent_name());
        assertTrue(lastEvent().getRefer().startsWith("p_home$"));
        Analytics.pageEnter("p_webview", null);
        assertEquals("", lastEvent().getRefer());
    }

    @Test
    public void reportedEventsAreCachedUntilABatchIsSentToTheStatsServer() throws Exception {
        com.video.msss.AppLauncher.startBackend();
        backend.Store store = backend.BackendServer.get().store;
        Analytics.report("h5_task_click", Collections.singletonMap("task", "sign_in"));
        assertEquals(1, cached("h5_task_click"));
        assertTrue(cached("sign_in") == 1);
        for (int i = 0; i < 30; i++) {
            Analytics.report("video_play", Collections.singletonMap("index", i));
        }
        assertTrue(EventStore.getInstance().getNoteCount() >= 30);
        Analytics.report("video_play", Collections.singletonMap("index", 30));
        HttpLayerTest.await(() -> cached("h5_task_click") == 0);
        assertEquals(0, cached("h5_task_click"));
        assertTrue(EventStore.getInstance().getNoteCount() < 30);
        java.util.function.BooleanSupplier uploaded = () -> {
            synchronized (store) {
                return store.statBatches.toString().contains("h5_task_click");
            }
        };
        HttpLayerTest.await(uploaded);
        assertTrue(uploaded.getAsBoolean());
    }
}
