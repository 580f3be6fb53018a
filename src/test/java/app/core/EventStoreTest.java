package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melneza.retrofithttp.HttpLayerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The analytics cache: reported events are kept in SQLite and leave it once a batch is sent. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    private static long cached(String text) {
        long n = 0;
        for (EventRecord r : EventStore.getInstance().getNotes()) {
            if (r.getEventInfo().contains(text)) n++;
        }
        return n;
    }

    @Test
    public void reportedEventsAreCachedUntilABatchIsSent() throws Exception {
        Analytics.reporter = null;
        BoxTrackerHelper.ready = false;
        NoteDbHelper.instance = null;
        NoteStore.m_instance = null;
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
    }
}
