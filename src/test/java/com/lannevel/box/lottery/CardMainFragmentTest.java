package com.lannevel.box.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.views.BottomNavigationView;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import app.core.PrefsHelper;
import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The lottery tab: its card list from the server (a scratched card leaves it for the day), a card opening its scratch page after the video, the guess button and its draw-time gates, the guide. */
@RunWith(RobolectricTestRunner.class)
public class CardMainFragmentTest {

    static CardMainFragment openTab() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        Activity home = AppLauncher.launch();
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        bar.getChildAt(bar.indexOfTab("key_h5_page")).performClick();
        AppLauncher.settle();
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof CardMainFragment) return (CardMainFragment) f;
        }
        throw new AssertionError("no lottery tab");
    }

    @Test
    public void cardOpensItsScratchPageAfterTheVideoAndButtonOpensTheGuess() throws Exception {
        CardMainFragment tab = openTab();
        RecyclerView list = tab.recyclerView;
        assertTrue(list.getAdapter().getItemCount() >= 2);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(card.getGlobalVisibleRect(new android.graphics.Rect()));
        card.performClick();
        AppLauncher.settle();
        Intent scratch = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(LotteryScratchActivity.class.getName(), scratch.getComponent().getClassName());
        assertTrue(scratch.getStringExtra("card_num").startsWith("GGK"));

        tab.getView().findViewById(R.id.lottery_button).performClick();
        Intent guess = shadowOf(tab.getActivity()).getNextStartedActivity();
        if (CardMainFragment.countdownSeconds > 60 || CardMainFragment.luckyGuessStatus != 1) {
            assertEquals(LotteryGuessActivity.class.getName(), guess.getComponent().getClassName());
        } else {
            assertTrue(ShadowToast.getTextOfLatestToast().contains("开奖"));
        }
    }

    @Test
    public void scratchedCardLeavesTheListWhenTheTabUpdatesAndReturnsTheNextDay() throws Exception {
        CardMainFragment tab = openTab();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        Map<String, LocalDate> scratched = BackendServer.get().store.scratched.computeIfAbsent(user.yid, k -> new HashMap<>());
        int before = tab.recyclerView.getAdapter().getItemCount();
        Intent card = new Intent(tab.getActivity(), LotteryScratchActivity.class).putExtra("card_num", "GGK001")
                .putExtra("amount", 5).putExtra("award_type", "cash");
        Robolectric.buildActivity(LotteryScratchActivity.class, card).setup();
        AppLauncher.settle();
        LocalBroadcastManager.getInstance(tab.getActivity()).sendBroadcast(new Intent("update_home"));
        AppLauncher.settle();
        assertEquals(before - 1, tab.recyclerView.getAdapter().getItemCount());

        // scratched yesterday: back in the list, and it scratches again
        scratched.put("GGK001", LocalDate.now().minusDays(1));
        LocalBroadcastManager.getInstance(tab.getActivity()).sendBroadcast(new Intent("update_home"));
        AppLauncher.settle();
        assertEquals(before, tab.recyclerView.getAdapter().getItemCount());
        long cash = user.cashFen;
        Robolectric.buildActivity(LotteryScratchActivity.class, card).setup();
        AppLauncher.settle();
        assertTrue(user.cashFen > cash);
    }

    @Test
    public void guideShowsUntilDismissedAndGuessWaitsForTheDraw() throws Exception {
        CardMainFragment tab = openTab();
        assertEquals(View.VISIBLE, tab.guideImage.getVisibility());
        tab.backView.performClick();
        assertEquals(View.GONE, tab.guideImage.getVisibility());
        assertFalse(PrefsHelper.getBoolean("file_lottery_data", "key_first_use_lottery", true));

        CardMainFragment.luckyGuessStatus = 1;
        CardMainFragment.countdownSeconds = 30;
        tab.getView().findViewById(R.id.lottery_button).performClick();
        assertEquals("临近开奖，请等待开奖", ShadowToast.getTextOfLatestToast());
        CardMainFragment.countdownSeconds = 0;
        tab.getView().findViewById(R.id.lottery_button).performClick();
        assertEquals("正在开奖，请等待开奖", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }
}
