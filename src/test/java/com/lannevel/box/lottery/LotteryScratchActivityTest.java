package com.lannevel.box.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** A scratch card: the server draws it, scratching off the cover shows the prize; a card is scratched once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryScratchActivityTest {

    private static LotteryScratchActivity open(String card) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryScratchActivity.class)
                .putExtra("card_num", card).putExtra("amount", 1000).putExtra("award_type", "gold");
        LotteryScratchActivity a = Robolectric.buildActivity(LotteryScratchActivity.class, intent).setup().get();
        AppLauncher.settle();
        return a;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void scratchingOffTheCoverShowsThePrizeOnce() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        long coins = user.coins;
        LotteryScratchActivity a = open("GGK002");
        String result = ((TextView) a.findViewById(R.id.h5_scratch_result)).getText().toString();
        assertTrue(result, user.coins > coins && result.contains(String.valueOf(user.coins - coins)));
        ViewGroup card = a.findViewById(R.id.h5_scratch_card);
        View cover = card.getChildAt(card.getChildCount() - 1);
        cover.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cover.layout(0, 0, 400, 200);
        touch(cover, MotionEvent.ACTION_DOWN, 0, 0);
        for (int y = 0; y <= 200; y += 20) {
            touch(cover, MotionEvent.ACTION_MOVE, y % 40 == 0 ? 0 : 400, y);
        }
        touch(cover, MotionEvent.ACTION_UP, 400, 200);
        assertEquals(result, ShadowToast.getTextOfLatestToast());

        LotteryScratchActivity again = open("GGK002");
        assertEquals("这张卡已经刮过了", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
