package com.lannevel.box.home.video.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.video.msss.AppLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The review-mode video list: two grids from the server; a tapped cover plays over the grid until back. */
@RunWith(RobolectricTestRunner.class)
public class VideoContainerFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    /** The container added over home, as HomeTabNavigator names it for key_video_list in review mode. */
    private static VideoContainerFragment show(Activity home) throws Exception {
        Fragment f = Fragment.instantiate(home, "com.lannevel.box.home.video.videolist.VideoContainerFragment", new Bundle());
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppLauncher.settle();
        return (VideoContainerFragment) f;
    }

    @Test
    public void gridsLoadAndATappedCoverPlaysOverTheListUntilBack() throws Exception {
        VideoTabFragmentTest.login();
        Activity home = AppLauncher.launch();
        VideoContainerFragment container = show(home);
        VideoListTabFragment tabs = container.listTabFragment;
        assertEquals(Arrays.asList("关注", "推荐"), tabs.tabTitles);
        SmallVideoListFragment grid = tabs.recommendFragment;
        tabs.viewPager.setCurrentItem(tabs.pageFragments.indexOf(grid));
        AppLauncher.settle();
        assertEquals(Arrays.asList("v1", "v2", "v3", "v4", "v5"), VideoTabFragmentTest.ids(grid.videoList));

        RecyclerView rv = grid.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppLauncher.settle();
        // the tapped video first, then the feed's page after it
        assertEquals(Arrays.asList("v3", "v1", "v2", "v3", "v4", "v5"), VideoTabFragmentTest.ids(container.smallVideoFragment.recommendFragment.videoList));
        assertTrue(container.smallVideoFragment.isAdded());

        assertTrue(container.popSmallVideoListFragment());
        AppLauncher.settle();
        assertNull(container.smallVideoFragment);
        assertFalse(container.popSmallVideoListFragment());
    }

    @Test
    public void aReloadOfShortVideosTurnsTheTallVideoFlagOffAndAFailureAfterLeavingIsHarmless() throws Throwable {
        VideoTabFragmentTest.login();
        Activity home = AppLauncher.launch();
        VideoContainerFragment f = show(home);
        SmallVideoListFragment grid = f.listTabFragment.recommendFragment;
        grid.loadData(false);
        AppLauncher.settle();
        assertTrue(HomeActivity.isVideoHeightBig);
        VideoTabFragmentTest.withShortVideos(() -> {
            grid.loadData(false);
            AppLauncher.settle();
            assertFalse(HomeActivity.isVideoHeightBig);
        });

        String server = System.getProperty(RetrofitHttpManager.SERVER_PROPERTY);
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            grid.loadData(false);
            ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            AppLauncher.settle();
        } finally {
            System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, server);
        }
        assertEquals(View.VISIBLE, grid.netFrameLayout.net404View.getVisibility());
    }

    @Test
    public void emptyFollowGridShowsItsEmptyView() throws Exception {
        VideoTabFragmentTest.login();
        backend.Store.set(backend.BackendServer.get().store.follows, app.core.UserAccountManager.getInstance().getYid()).clear();
        Activity home = AppLauncher.launch();
        VideoContainerFragment f = show(home);
        SmallVideoListFragment follows = f.listTabFragment.attentionFragment;
        f.listTabFragment.viewPager.setCurrentItem(0);
        follows.loadData(false);
        AppLauncher.settle();
        assertEquals(View.VISIBLE, follows.emptyView.getVisibility());
        assertEquals(View.GONE, follows.recyclerView.getVisibility());
    }
}
