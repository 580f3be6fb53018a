package com.lannevel.box.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.SmallVideoActivityTest;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.lannevel.box.home.video.adapter.ListVideoAdapter;
import com.lannevel.box.home.views.BottomNavigationView;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.TabIndexManager;
import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;
import cn.jzvd.Jzvd;

/** The discover tab (a configured home tab): the server's channels as pages, each a video grid; the banner and a video open their screens, the video playing, and after a like there the next one too. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmallVideoActivityTest.NullTextToast.class)
public class DiscoverFragmentTest {

    public static Activity homeWithTabs(String... keys) throws Exception {
        TabIndexManager.indexItems.clear();
        for (int i = 0; i < keys.length; i++) {
            TabIndexManager.TabIndexItem item = new TabIndexManager.TabIndexItem();
            item.navigationKey = keys[i];
            item.navigationName = keys[i];
            item.index = i;
            TabIndexManager.indexItems.add(item);
        }
        return AppLauncher.launch();
    }

    public static <T extends Fragment> T showTab(Activity home, String key, Class<T> type) throws Exception {
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        bar.getChildAt(bar.indexOfTab(key)).performClick();
        AppLauncher.settle();
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @After
    public void tearDown() {
        TabIndexManager.indexItems.clear();
        // the like made here is not left for the feed tests that like from a fresh state
        Store.set(BackendServer.get().store.likes, UserAccountManager.getInstance().getYid()).clear();
    }

    @Test
    public void channelsShowTheirVideosAndOpenThePlayer() throws Exception {
        BackendServer.start();
        AppLauncher.login();
        Activity home = homeWithTabs("key_video_page", "key_discover", "key_my_page");
        DiscoverFragment discover = showTab(home, "key_discover", DiscoverFragment.class);
        ViewPager pager = discover.getView().findViewById(R.id.vp_container);
        assertEquals(3, pager.getAdapter().getCount());
        AppLauncher.settle();
        int food = 0;
        for (JsonElement v : BackendServer.get().store.seedArray("videos")) {
            if ("food".equals(v.getAsJsonObject().get("channel").getAsString())) food++;
        }
        VideoContentFragment first = (VideoContentFragment) discover.getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = first.getView().findViewById(R.id.rv_video_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 8000);
        assertTrue(food > 0);
        assertTrue(grid.getAdapter().getItemCount() >= food);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDiscoverActcity.class.getName(), player.getComponent().getClassName());
        assertEquals(food, VideoDiscoverFragment.videoEntities.size());
        ActivityController<VideoDiscoverActcity> shown = Robolectric.buildActivity(VideoDiscoverActcity.class, player).setup();
        AppLauncher.settle();
        int at = player.getIntExtra("position", -1);
        assertEquals(VideoDiscoverFragment.videoEntities.get(at).smallVideoEntity.getVideo_url().get(0), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());

        // A like, then a swipe to the next video: it plays, and its X closes the player.
        RecyclerView list = ((VideoDiscoverFragment) shown.get().getSupportFragmentManager().getFragments().get(0)).recyclerView;
        VideoTabFragmentTest.holder(list, at).likeLayout.performClick();
        AppLauncher.settle();
        assertTrue(VideoDiscoverFragment.videoEntities.get(at).smallVideoEntity.isIs_like());
        ListVideoAdapter.VideoItemHolder next = VideoTabFragmentTest.holder(list, at + 1);
        AppLauncher.dragged(list);
        assertEquals(VideoDiscoverFragment.videoEntities.get(at + 1).smallVideoEntity.getVideo_url().get(0), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
        next.finishLayout.performClick();
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();

        discover.getView().findViewById(R.id.iv_header).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertTrue(banner.getStringExtra("url").endsWith("#/activity"));
    }
}
