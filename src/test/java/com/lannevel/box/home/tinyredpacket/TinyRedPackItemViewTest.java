package com.lannevel.box.home.tinyredpacket;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tiny red pack's countdown (seconds, as small_list sends need_time and total_time): hh:mm:ss and the elapsed share; hidden at 0. */
@RunWith(RobolectricTestRunner.class)
public class TinyRedPackItemViewTest {

    @Test
    public void countdownShowsTimeLeftAndProgressUntilZero() {
        TinyRedPackItemView pack = new TinyRedPackItemView(RuntimeEnvironment.getApplication(), null);
        pack.updateCountdown(3725, 14900);
        assertEquals("01:02:05", pack.timeText.getText().toString());
        assertEquals(75, pack.progressBar.getProgress());
        assertEquals(View.VISIBLE, pack.timeText.getVisibility());
        pack.updateCountdown(0, 600);
        assertEquals(View.GONE, pack.timeText.getVisibility());
        assertEquals(View.GONE, pack.progressBar.getVisibility());
    }
}
