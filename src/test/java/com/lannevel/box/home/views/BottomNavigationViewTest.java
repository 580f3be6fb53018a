package com.lannevel.box.home.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.UserAccountManager;
import backend.BackendServer;

/** The bottom bar: a logged-out tap on 我的 asks for the login instead of switching; the lottery tab's dot is kept. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavigationViewTest {

    @Test
    public void loggedOutMeTabAsksForLoginAndTabDotIsKept() throws Exception {
        BackendServer.start();
        AppLauncher.login();
        UserAccountManager account = UserAccountManager.getInstance();
        String yid = account.getYid(), name = account.getNickName(), id = account.getUserId();
        account.logout(false);
        try {
            Activity home = AppLauncher.launch();
            BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
            ViewPager pager = home.findViewById(R.id.home_view_pager);
            bar.getChildAt(bar.indexOfTab("key_my_page")).performClick();
            AppLauncher.settle();
            assertEquals(0, pager.getCurrentItem());
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.phone_login).getVisibility());
            ShadowDialog.getLatestDialog().dismiss();

            bar.setTabDotVisible("key_h5_page", true);
            BottomNavigationView next = AppLauncher.launch().findViewById(R.id.home_bottom_navigation);
            assertEquals(View.VISIBLE, next.getChildAt(next.indexOfTab("key_h5_page")).findViewById(R.id.iv_dot_icon).getVisibility());
            assertEquals(View.GONE, next.getChildAt(next.indexOfTab("key_task_page")).findViewById(R.id.iv_dot_icon).getVisibility());
        } finally {
            account.saveAccount(yid, name, id);
        }
    }
}
