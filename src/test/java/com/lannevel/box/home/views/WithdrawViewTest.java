package com.lannevel.box.home.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The balance header of the video tab: follows the account's balances, and its 提现 opens the withdraw tab. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawViewTest {

    @Test
    public void headerShowsBalancesAndGoesToWithdraw() throws Exception {
        BackendServer.start();
        AppLauncher.login();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        Activity home = AppLauncher.launch();
        WithdrawView header = home.findViewById(R.id.WithdrawView);
        user.cashFen = 250;
        user.coins = 1234;
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        assertEquals("2.5元", ((TextView) header.findViewById(R.id.tv_cash_num)).getText().toString());
        assertEquals("1234", ((TextView) header.findViewById(R.id.tv_coin_num)).getText().toString());

        header.findViewById(R.id.tv_go_withdraw).performClick();
        AppLauncher.settle();
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        assertEquals(bar.indexOfTab("key_my_page"), ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
    }
}
