package com.lannevel.box.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.box.entry.DanMu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The barrage: the user's own withdrawals jump the queue in their order, and a tick shows two (one chained half-way). */
@RunWith(RobolectricTestRunner.class)
public class DanMuLayoutTest {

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
