package com.lannevel.box.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.lottery.fragment.ChooseNumberkBlueFragment;
import com.lannevel.box.lottery.fragment.ChooseNumberkRedFragment;
import com.lannevel.box.lottery.fragment.LotteryDrawFragment;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The lucky guess: the draw page, its rules, video, 5 red and 1 blue number, the submit, the delay, and claiming a drawn guess. */
@RunWith(RobolectricTestRunner.class)
public class LotteryGuessActivityTest {
    private Store store;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        store = BackendServer.get().store;
        user = store.user(UserAccountManager.getInstance().getYid());
        store.guesses.remove(user.yid);
        store.lastGuess.remove(user.yid);
    }

    private LotteryGuessActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryGuessActivity.class).putExtra("lucky_guess_status", 0);
        LotteryGuessActivity activity = Robolectric.buildActivity(LotteryGuessActivity.class, intent).setup().get();
        AppLauncher.settle();
        return activity;
    }

    private static <T extends Fragment> T shown(LotteryGuessActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    @Test
    public void guessAfterVideoIsSubmittedAndShownOnTheDrawPage() throws Exception {
        LotteryGuessActivity a = open();
        LotteryDrawFragment draw = shown(a, LotteryDrawFragment.class);
        assertEquals(6, draw.luckyGridList.size());
        draw.rulesView.performClick();
        AppLauncher.settle();
        RecyclerView rules = ShadowDialog.getLatestDialog().findViewById(R.id.lucky_guess_rules);
        assertEquals(1 + store.seed.getAsJsonObject("lucky_guess").getAsJsonArray("rules").size(), rules.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();
        assumeTrue(draw.luckyCountdown > 60);
        draw.guessButton.performClick();
        AppLauncher.settle();
        ChooseNumberkRedFragment red = shown(a, ChooseNumberkRedFragment.class);
        red.getView().findViewById(R.id.guess_buttom_right).performClick();
        assertEquals("请选择一组号码", ShadowToast.getTextOfLatestToast());
        red.getView().findViewById(R.id.guess_buttom_left).performClick();
        red.getView().findViewById(R.id.guess_buttom_right).performClick();
        AppLauncher.settle();
        ChooseNumberkBlueFragment blue = shown(a, ChooseNumberkBlueFragment.class);
        blue.getView().findViewById(R.id.guess_buttom_left).performClick();
        String blueNumber = ((TextView) blue.getView().findViewById(R.id.tv_choose_big)).getText().toString();
        blue.getView().findViewById(R.id.guess_buttom_right).performClick();
        AppLauncher.settle();

        assertEquals(1, store.guesses.get(user.yid).size());
        assertTrue(store.guesses.get(user.yid).get(0).endsWith("," + blueNumber));
        assertTrue(shown(a, LotteryDrawFragment.class) == draw);
        assertEquals(1, draw.yourAdapter.getItemCount());
        assertTrue(draw.delayTime > 0);
        draw.guessButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingAnEmptySlotTakesNoPickAway() throws Exception {
        LotteryGuessActivity a = open();
        LotteryDrawFragment draw = shown(a, LotteryDrawFragment.class);
        assumeTrue(draw.luckyCountdown > 60);
        draw.guessButton.performClick();
        AppLauncher.settle();
        ChooseNumberkRedFragment red = shown(a, ChooseNumberkRedFragment.class);
        tap(red.bigRecycler, 0);
        for (int number = 1; number <= 6; number++) {
            tap(red.smallRecycler, number);
        }
        // Five picks fill the slots and lock the grid, so the sixth is not marked.
        assertFalse(red.candidateNumbers.get(6).isChoose());
    }

    private static void tap(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_choose).performClick();
    }

    @Test
    public void closingTheScreenDropsItsLateWorkWithoutACrash() throws Exception {
        long interval = store.seed.getAsJsonObject("lucky_guess").get("interval").getAsLong();
        long period = System.currentTimeMillis() / 1000 / interval;
        // A guess of this period: its draw is polled for once the countdown reaches zero
        store.guesses.put(user.yid, new ArrayList<>(List.of(period + ":1,2,3,4,5,6")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryGuessActivity.class).putExtra("lucky_guess_status", 0);
        ActivityController<LotteryGuessActivity> screen = Robolectric.buildActivity(LotteryGuessActivity.class, intent).setup();
        AppLauncher.settle();
        LotteryDrawFragment draw = shown(screen.get(), LotteryDrawFragment.class);
        assertEquals(1, draw.luckyGuessStatus);
        draw.luckyCountdown = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(draw.isOpening);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, draw.roundCount);

        // Left before a drawn guess is claimed: the claim still goes through, without a crash
        store.guesses.put(user.yid, new ArrayList<>(List.of((period - 1) + ":1,2,3,4,5,6")));
        Robolectric.buildActivity(LotteryGuessActivity.class, intent).setup().pause().stop().destroy();
        AppLauncher.settle();
        assertTrue(store.guesses.get(user.yid).get(0).endsWith(":claimed"));
    }

    @Test
    public void drawnGuessIsClaimedWithItsPrize() throws Exception {
        LotteryDrawFragment draw = shown(open(), LotteryDrawFragment.class);
        List<Integer> lucky = new ArrayList<>(draw.luckyGridList);
        long period = System.currentTimeMillis() / 1000 / 3600 - 1;
        store.guesses.put(user.yid, new ArrayList<>(List.of(period + ":" + lucky.toString().replaceAll("[\\[\\] ]", ""))));
        long cash = user.cashFen;

        LotteryGuessActivity a = open();
        assertEquals(10000, user.cashFen - cash);
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertEquals("赢得100现金", desc.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assumeTrue(shown(a, LotteryDrawFragment.class).luckyCountdown > 60);
        shown(a, LotteryDrawFragment.class).guessButton.performClick();
        assertTrue(a.isFinishing());
    }
}
