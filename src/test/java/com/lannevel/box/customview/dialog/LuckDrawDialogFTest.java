package com.lannevel.box.customview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lannevel.box.entry.LuckDrawInfo;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The nine-cell lucky draw: a tap on the centre asks the server, the pan stops on its cell, and its reward is shown. */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawDialogFTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Test
    public void centreTapDrawsOnTheServerAndShowsTheDrawnReward() throws Exception {
        VideoTabFragmentTest.login();
        Activity home = AppLauncher.launch();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        long coins = user.coins, cash = user.cashFen;
        LuckDrawDialogF draw = LuckDrawDialogF.showLuckDraw((FragmentActivity) home, 3, "快来抽奖");
        AppLauncher.settle();
        View pan = draw.luckPan;
        pan.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pan.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 150, 0));
        AppLauncher.settle();
        LuckDrawInfo info = LuckDrawDialogF.getLuckDrawInfo(draw);
        assertNotNull(info);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        CircleRewardCommonF shown = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleRewardCommonF) shown = (CircleRewardCommonF) f;
        }
        String title = shown.titleView.getText().toString();
        switch (info.getReward_type()) {
            case "gold":
                assertEquals("获得金币奖励" + info.getReward() + "个", title);
                assertEquals(coins + (long) info.getReward(), user.coins);
                break;
            case "cash":
                assertEquals("获得现金奖励" + info.getReward() + "元", title);
                assertEquals(cash + Math.round(info.getReward() * 100), user.cashFen);
                break;
            default:
                assertTrue(title.startsWith("可提现金额"));
        }
        assertTrue(draw.dismissed);
    }
}
