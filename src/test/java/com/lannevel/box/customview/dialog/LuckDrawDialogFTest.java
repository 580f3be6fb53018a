package com.lannevel.box.customview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.entry.LuckDrawInfo;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.lannevel.box.home.views.BottomNavigationView;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.AppConfig2;
import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/**
 * The nine-cell lucky draw of the 我的 tab's chance row (lucky-draw mode screenAdFlag): a tap on the centre asks the
 * server, the pan stops on its cell, and its reward is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawDialogFTest {

    private int mode;

    @Before
    public void startBackend() throws Exception {
        AppLauncher.startBackend();
        mode = BackendServer.get().store.seed.getAsJsonObject("config").get("lucky_draw_lottery").getAsInt();
    }

    /** The lucky-draw mode is the server's config, kept in a static: later tests get the seed's own back. */
    @After
    public void seedMode() throws Exception {
        BackendServer.get().store.seed.getAsJsonObject("config").addProperty("lucky_draw_lottery", mode);
        AppConfig2.requestBehaviorConfig(null);
        AppLauncher.settle();
    }

    @Test
    public void chanceRowsButtonOpensTheDrawWhichShowsAndPaysTheDrawnReward() throws Exception {
        VideoTabFragmentTest.login();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        user.redCount = 10;
        user.luckyLevel = 0;
        user.chanceUntil = System.currentTimeMillis() + 60_000;
        AppLauncher.settle();
        BackendServer.get().store.seed.getAsJsonObject("config").addProperty("lucky_draw_lottery", AppConfig2.screenAdFlag);
        AppConfig2.requestBehaviorConfig(null);
        Activity home = AppLauncher.launch();
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        bar.getChildAt(bar.indexOfTab("key_my_page")).performClick();
        AppLauncher.settle();
        RecyclerView rows = home.findViewById(R.id.rv_cash_info_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 900, 2000);
        TextView button = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cash_out);
        assertEquals("抽取金额", button.getText().toString());
        long coins = user.coins, cash = user.cashFen;
        button.performClick();
        AppLauncher.settle();
        LuckDrawDialogF draw = (LuckDrawDialogF) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("LuckDrawDialogF");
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
        assertEquals(10, user.luckyLevel);
    }
}
