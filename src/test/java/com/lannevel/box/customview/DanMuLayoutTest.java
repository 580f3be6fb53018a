package com.lannevel.box.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.box.entry.DanMu;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;

/**
 * The barrage: from the start it shows the stand-in's withdrawals and, its queue emptied, a later answer's; the user's
 * own withdrawals jump the queue in their order, and a tick shows two (one chained half-way).
 */
@RunWith(RobolectricTestRunner.class)
public class DanMuLayoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    private static void withdrawal(long fen) {
        Store.Withdrawal w = new Store.Withdrawal();
        w.yid = "someone";
        w.fen = fen;
        BackendServer.get().store.withdrawals.add(w);
    }

    /** The texts on the barrage over these seconds, looked at each second, the answers that come in handled. */
    private static Set<String> watch(DanMuLayout layout, int seconds) throws Exception {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppLauncher.settle();
            seen.addAll(AppLauncher.texts(layout));
        }
        return seen;
    }

    @Test
    public void fromTheLauncherTheBarrageShowsItsEntriesAndAfterItsQueueEmptiedALaterAnswers() throws Exception {
        // two entries (those of earlier tests dropped): the tick shows one, the half-way chain takes the other
        BackendServer.get().store.withdrawals.clear();
        withdrawal(30);
        withdrawal(50);
        Activity splash = AppLauncher.startLauncher();
        // animations on, their frames at the clock's pace as on a device (not each run to its end at once)
        ShadowUiAutomation.setAnimationScaleCompat(1);
        ShadowChoreographer.setPaused(true);
        try {
            Activity home = AppLauncher.follow(splash);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            DanMuLayout layout = VideoTabFragmentTest.videoTab(home).danMuLayout;
            assertTrue(watch(layout, 10).contains("0.5"));
            // the next tick (15 s) found the queue empty
            ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
            assertTrue(layout.danMuList.isEmpty());
            withdrawal(70);
            // the next poll (60 s) answers the new withdrawal first
            assertTrue(watch(layout, 15).contains("0.7"));
        } finally {
            ShadowUiAutomation.setAnimationScaleCompat(0);
            ShadowChoreographer.setPaused(false);
        }
    }

    private static List<String> names(List<DanMu> list) {
        List<String> out = new ArrayList<>();
        for (DanMu d : list) out.add(d.nick_name);
        return out;
    }

    @Test
    public void usersOwnEntriesGoFirstAndATickShowsTwo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DanMuLayout layout = new DanMuLayout(activity, null);
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 200));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 200);

        layout.addDanMuList(new ArrayList<>(Arrays.asList(new DanMu("", "丙", "1"), new DanMu("", "丁", "2"))), false);
        layout.addDanMuList(new ArrayList<>(Arrays.asList(new DanMu("", "甲", "0.3"), new DanMu("", "乙", "0.5"))), true);
        assertEquals(Arrays.asList("甲", "乙", "丙", "丁"), names(layout.danMuList));

        // a tick shows the head and, half-way across, chains one more: two a tick (maxRows)
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("丙", "丁"), names(layout.danMuList));
    }
}
