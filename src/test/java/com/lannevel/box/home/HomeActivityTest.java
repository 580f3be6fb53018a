package com.lannevel.box.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannevel.box.SplashActivity;
import com.lannevel.box.home.category.CategoryFragment;
import com.lannevel.box.home.category.search.SearchFoodActivity;
import com.lannevel.box.home.discover.DiscoverFragment;
import com.lannevel.box.home.discover.DiscoverFragmentTest;
import com.lannevel.box.home.income.IncomeActivity;
import com.lannevel.box.home.personal.PersonalTabFragment;
import com.lannevel.box.home.redtask.RedTaskTabFragment;
import com.lannevel.box.home.views.BottomNavigationView;
import com.lannevel.box.home.video.VideoTabFragment;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.lannevel.box.home.youku.YoukuVideoListFragment;
import com.lannevel.box.lottery.CardMainFragment;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import app.core.EventMessage2;
import app.core.TabIndexManager;
import app.core.UserAccountManager;
import backend.BackendServer;
import com.lannevel.box.customview.dialog.NewUserCircleRewardHintF;

/** The program's start: the launcher's splash hands over to the home screen, whose bar has the server's tabs (or its defaults), and each bar item shows its tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static Fragment shown(Activity home) {
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_view_pager && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    private static List<String> keys(BottomNavigationView bar) {
        List<String> keys = new ArrayList<>();
        for (BottomNavigationView.TabItem tab : bar.getDatas()) keys.add(tab.key);
        return keys;
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Test
    public void launcherShowsHomeAndEachTabOnItsClick() throws Exception {
        AppLauncher.login();
        Activity splash = AppLauncher.startLauncher();
        assertTrue(splash instanceof SplashActivity);
        Activity home = AppLauncher.follow(splash);
        assertTrue(splash.isFinishing());
        assertTrue(home instanceof HomeActivity);
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        List<BottomNavigationView.TabItem> tabs = bar.getDatas();
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("key_video_page", VideoTabFragment.class);
        expected.put("key_h5_page", CardMainFragment.class);
        expected.put("key_task_page", RedTaskTabFragment.class);
        expected.put("key_my_page", PersonalTabFragment.class);
        expected.put("key_discover", DiscoverFragment.class);
        expected.put("key_category_page", CategoryFragment.class);
        expected.put("key_youku", YoukuVideoListFragment.class);
        assertEquals(Arrays.asList("key_video_page", "key_discover", "key_category_page", "key_youku", "key_h5_page",
                "key_task_page", "key_my_page"), keys(bar));
        for (int i = tabs.size() - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            AppLauncher.settle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(expected.get(tabs.get(i).key), shown(home).getClass());
        }
        EventBus.getDefault().post(new EventMessage2(6));
        AppLauncher.settle();
        assertEquals(bar.indexOfTab("key_my_page"), pager.getCurrentItem());

        DiscoverFragmentTest.showTab(home, "key_category_page", CategoryFragment.class).getView().findViewById(R.id.h5_search_bar).performClick();
        assertEquals(SearchFoodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        DiscoverFragmentTest.showTab(home, "key_youku", YoukuVideoListFragment.class).getView().findViewById(R.id.layout_withdraw).performClick();
        assertEquals(IncomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        cn.jzvd.Jzvd.releaseAllVideos();
    }

    @Test
    public void withNoTabsFromTheServerTheBarKeepsItsDefaultTabs() throws Exception {
        VideoTabFragmentTest.loggedOut();
        TabIndexManager.indexItems.clear();
        BottomNavigationView bar = AppLauncher.launch().findViewById(R.id.home_bottom_navigation);
        assertEquals(Arrays.asList("key_video_page", "key_h5_page", "key_task_page", "key_my_page"), keys(bar));
    }

    @Test
    public void homeStartsTheReadingRewardsOfALoggedInUser() throws Exception {
        VideoTabFragmentTest.resetReading();
        AppLauncher.login();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = VideoTabFragmentTest.videoTab(home);
        assertEquals(View.INVISIBLE, tab.rlAnimal.getVisibility());
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        AppLauncher.settle();
        assertEquals(View.VISIBLE, tab.rlAnimal.getVisibility());
    }

    @Test
    public void firstStartSignsInAGuestWhoseNewUserHintStartsTheReadingRewardsWhenClosed() throws Exception {
        VideoTabFragmentTest.resetReading();
        Activity home = AppLauncher.launch();
        assertTrue(UserAccountManager.isTourists);
        assertTrue(BackendServer.get().store.user(UserAccountManager.getInstance().getYid()).tourist);
        NewUserCircleRewardHintF hint = (NewUserCircleRewardHintF) ((HomeActivity) home).getSupportFragmentManager()
                .findFragmentByTag(NewUserCircleRewardHintF.class.getSimpleName());
        assertTrue(hint.getDialog().isShowing());
        VideoTabFragment tab = VideoTabFragmentTest.videoTab(home);
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        AppLauncher.settle();
        assertEquals(View.INVISIBLE, tab.rlAnimal.getVisibility());
        hint.getView().findViewById(R.id.tv_start).performClick();
        AppLauncher.settle();
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        AppLauncher.settle();
        assertEquals(View.VISIBLE, tab.rlAnimal.getVisibility());
        assertTrue(!UserAccountManager.travelLogined);
    }
}
