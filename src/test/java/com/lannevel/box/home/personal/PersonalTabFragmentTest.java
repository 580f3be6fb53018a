package com.lannevel.box.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.lannevel.box.account.WithDrawActivity;
import com.lannevel.box.customview.dialog.CircleRewardCommonF;
import com.lannevel.box.entry.MyCashInfo;
import com.lannevel.box.home.discover.DiscoverFragmentTest;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The withdraw tab (as WithDrawActivity hosts it): amounts, the withdrawal and its stops, the lucky pan, the lucky-draw rows and their countdown. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabFragmentTest {
    private Store.User user;
    private ActivityController<WithDrawActivity> screen;
    private PersonalTabFragment tab;
    private boolean hadCash;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        // the barrages of the home screens (also those of earlier tests) would run on Robolectric's frame clock, whose
        // jumps skip the timers' ticks
        org.robolectric.shadows.ShadowUiAutomation.setAnimationScaleCompat(0);
        backend.BackendServer.start();
        AppLauncher.login();
        Store store = BackendServer.get().store;
        user = store.user(UserAccountManager.getInstance().getYid());
        user.realName = "";
        user.idCard = "";
        user.wechatOpenId = "";
        user.cashFen = 0;
        user.luckyLevel = 0;
        user.chanceUntil = user.cashOutUntil = 0;
        hadCash = user.newUserCash;
    }

    /** The user is shared with later tests: the new-user cash stays as found. */
    @After
    public void keepNewUserCash() {
        user.newUserCash = hadCash;
    }

    private void open() throws Exception {
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        screen = Robolectric.buildActivity(WithDrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class)).setup();
        AppLauncher.settle();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalTabFragment) tab = (PersonalTabFragment) f;
        }
    }

    private void refreshAccount() throws Exception {
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        AppLauncher.settle();
    }

    private View tile(int position) {
        RecyclerView grid = tab.rootView.findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void withdraw() throws Exception {
        tab.rootView.findViewById(R.id.action_withdraw).performClick();
        AppLauncher.settle();
    }

    @Test
    public void withdrawsTheChosenAmountAndShowsTheResult() throws Exception {
        user.realName = "张三丰";
        user.idCard = "110101199001011234";
        user.wechatOpenId = "wx-open-1";
        user.cashFen = 150;
        int before = BackendServer.get().store.withdrawals.size();
        open();
        assertEquals(6, tab.withdrawOptions.size());
        assertEquals("**丰", ((TextView) tab.rootView.findViewById(R.id.tv_real_name)).getText().toString());
        assertEquals("1元", ((TextView) tile(1).findViewById(R.id.show_text)).getText().toString());
        tile(1).performClick();
        withdraw();
        assertEquals("提现申请成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(50, user.cashFen);
        assertEquals(before + 1, BackendServer.get().store.withdrawals.size());
        screen.get().findViewById(R.id.back).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void withdrawalStopsAtEachMissingStep() throws Exception {
        int before = BackendServer.get().store.withdrawals.size();
        open();
        withdraw();
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());

        tile(1).performClick();
        withdraw();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("CircleRewardCommonF"));

        user.realName = "张三丰";
        user.idCard = "110101199001011234";
        refreshAccount();
        withdraw();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("微信"));
        assertTrue(tab.pendingWechatAuth);

        user.wechatOpenId = "wx-open-1";
        refreshAccount();
        withdraw();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(before, BackendServer.get().store.withdrawals.size());
    }

    @Test
    public void anAmountThatARefreshDropsIsAskedForAgain() throws Exception {
        open();
        tile(5).performClick();
        JsonArray options = BackendServer.get().store.seedArray("withdrawals");
        JsonArray dropped = new JsonArray();
        while (options.size() > 2) dropped.add(options.remove(2));
        try {
            screen.pause().resume();
            AppLauncher.settle();
            withdraw();
        } finally {
            options.addAll(dropped);
        }
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
    }

    private static String row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 900, 2000);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private void tapPan() throws Exception {
        tab.luckPan.layout(0, 0, 900, 900);
        long t = SystemClock.uptimeMillis();
        tab.luckPan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 450, 0));
        tab.luckPan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 450, 450, 0));
        AppLauncher.settle();
    }

    @Test
    public void tenthRedPacketOpensOneDrawOfTheLuckyPanThatPaysItsCell() throws Exception {
        VideoTabFragmentTest.resetReading();
        user.redCount = 9;
        user.newUserCash = true;
        Activity home = AppLauncher.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppLauncher.settle();
        VideoTabFragmentTest.videoTab(home).randomImgLayout.envelopeView.performClick();
        AppLauncher.settle();
        tab = DiscoverFragmentTest.showTab(home, "key_my_page", PersonalTabFragment.class);
        RecyclerView rows = tab.rootView.findViewById(R.id.rv_cash_info_list);
        assertEquals("已领取10个红包，可以抽奖提现了哦！", row(rows, 0));
        assertEquals("距离下次提现机会，还差10个红包", row(rows, 1));
        assertEquals(View.VISIBLE, tab.luckPan.getVisibility());
        assertTrue(ReflectionHelpers.<Boolean>getField(tab.luckPan, "canLuckDraw"));

        long coins = user.coins, cash = user.cashFen;
        tapPan();
        assertNotNull(tab.luckDrawResult);
        int cell = ReflectionHelpers.getField(tab.luckPan, "mLuckNum");
        String label = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.h5_luck_pan_items)[cell];
        String type = tab.luckDrawResult.getReward_type();
        assertEquals(type, "gold".equals(type) ? "金币" : "cash".equals(type) ? "现金红包" : "提现机会", label);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppLauncher.settle();
        CircleRewardCommonF shown = (CircleRewardCommonF) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("CircleRewardCommonF");
        double reward = tab.luckDrawResult.getReward();
        if ("tx".equals(type)) {
            assertTrue(row(rows, 1).startsWith("可提现" + reward + "元，"));
        } else {
            assertEquals("距离下次提现机会还差10个红包", shown.descView.getText().toString());
            assertEquals("gold".equals(type) ? coins + (long) reward : coins, user.coins);
            assertEquals("cash".equals(type) ? cash + Math.round(reward * 100) : cash, user.cashFen);
        }

        // the chance is used: the pan is grey again and tells how far the next one is
        assertEquals("距离下次提现机会，还差10个红包", row(rows, 0));
        assertFalse(ReflectionHelpers.<Boolean>getField(tab.luckPan, "canLuckDraw"));
        tapPan();
        assertEquals("还差10个红包即可提现哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luckyItemsCountDownAndExpire() throws Exception {
        // an open chance of level 10, 3 red packets short of level 20, a drawn cash-out: their times cut short here
        user.redCount = 17;
        user.chanceUntil = user.cashOutUntil = System.currentTimeMillis() + 600_000;
        user.cashOut = 1;
        open();
        MyCashInfo chance = tab.luckyDrawList.get(0), level = tab.luckyDrawList.get(1), cashOut = tab.luckyDrawList.get(2);
        chance.setRemain_time(2);
        cashOut.setRemain_time(4);
        RecyclerView rows = tab.rootView.findViewById(R.id.rv_cash_info_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 900, 2000);
        View levelRow = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("距离下次提现机会，还差3个红包", ((TextView) levelRow.findViewById(R.id.tv_title)).getText().toString());
        levelRow.findViewById(R.id.tv_desc).performClick();
        assertTrue(shadowOf(screen.get()).getNextStartedActivity().getStringExtra("url").contains("luckyDrawRule"));
        assertTrue(tab.hasWinningType(tab.luckyDrawList));
        tab.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(2, tab.luckyDrawList.size());
        // counted down but still live (a refresh of the tab restarts the timer with a tick of its own)
        assertTrue(cashOut.getRemain_time() > 0 && cashOut.getRemain_time() < 4);
        assertEquals(0, level.getRemain_time());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, tab.luckyDrawList.size());
        assertTrue(tab.countDownTimer == null);
    }
}
