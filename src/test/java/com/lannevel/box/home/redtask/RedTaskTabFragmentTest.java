package com.lannevel.box.home.redtask;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.views.BottomNavigationView;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The task tab: the sign-in card and task rows from the server; signing in hides the button for the day; the video task pays. */
@RunWith(RobolectricTestRunner.class)
public class RedTaskTabFragmentTest {

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Store store;
    private Store.User user;

    @Before
    public void logIn() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        store = BackendServer.get().store;
        user = store.user(UserAccountManager.getInstance().getYid());
    }

    private static RecyclerView openTab() throws Exception {
        Activity home = AppLauncher.launch();
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        bar.getChildAt(bar.indexOfTab("key_task_page")).performClick();
        AppLauncher.settle();
        RedTaskTabFragment tab = null;
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof RedTaskTabFragment) tab = (RedTaskTabFragment) f;
        }
        return tab.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void signInFromTheSignCard() throws Exception {
        store.signIns.remove(user.yid);
        long coins = user.coins;
        RecyclerView list = openTab();
        assertEquals(1 + store.seedArray("tasks").size(), list.getAdapter().getItemCount());
        assertEquals("看视频领金币", ((TextView) row(list, 1).findViewById(R.id.tv_task_title)).getText().toString());

        row(list, 0).findViewById(R.id.tv_sign_btn).performClick();
        AppLauncher.settle();
        assertEquals("签到成功,获得100金币", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 100, user.coins);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_sign_btn).getVisibility());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_sign_day)).getText().toString());
    }

    @Test
    public void videoTaskPaysItsRewardAndCountsOnce() throws Exception {
        store.taskDone.remove(user.yid);
        long coins = user.coins;
        RecyclerView list = openTab();
        row(list, 1).findViewById(R.id.tv_btn_desc).performClick();
        AppLauncher.settle();
        assertEquals(coins + 200, user.coins);
        assertEquals(coins + 200, UserAccountManager.getInstance().getGoldCoinBalance());
        assertEquals(1, (int) store.taskDone.get(user.yid).get("t_video@" + java.time.LocalDate.now()));
    }
}
