package com.lannevel.box.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Toast;

import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The reward-list player page: plays the list it is given; its likes and follows reach the server and the home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmallVideoActivityTest.NullTextToast.class)
public class SmallVideoActivityTest {

    /** Android's Toast.makeText takes a null text (the page sets it later); Robolectric's shadow throws on it. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Test
    public void givenListPlaysFromTheTappedItemItsLikeAndFollowReachTheHomeFeedAndItsCloseButtonCloses() throws Exception {
        VideoTabFragmentTest.login();
        Activity home = AppLauncher.launch();
        SmallVideoRecommendFragment feed = VideoTabFragmentTest.videoTab(home).recommendFragment;
        SmallVideoActivity.enterSmallVideoActivity(home, 1, new ArrayList<>(Arrays.asList(VideoTabFragmentTest.video(feed.videoList, "v1"), VideoTabFragmentTest.video(feed.videoList, "v2"),
                VideoTabFragmentTest.video(feed.videoList, "v3"), VideoTabFragmentTest.video(feed.videoList, "v4"), VideoTabFragmentTest.video(feed.videoList, "v5"))), "reward_list");
        Intent intent = shadowOf(home).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        SmallVideoActivity player = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup().get();
        AppLauncher.settle();
        SmallVideoRewardFragment page = (SmallVideoRewardFragment) player.getSupportFragmentManager().findFragmentById(R.id.h4_small_video_container);
        assertEquals(Arrays.asList("v1", "v2", "v3", "v4", "v5"), VideoTabFragmentTest.ids(page.videoList));
        assertEquals(1, page.initPosition);

        VideoTabFragmentTest.holder(page.recyclerView, 1).likeLayout.performClick();
        AppLauncher.settle();
        VideoTabFragmentTest.holder(page.recyclerView, 1).followIcon.performClick();
        AppLauncher.settle();
        Store store = BackendServer.get().store;
        String yid = UserAccountManager.getInstance().getYid();
        assertTrue(Store.set(store.likes, yid).contains("v2"));
        assertTrue(Store.set(store.follows, yid).contains("a2"));
        VideoAdEntity onHome = feed.videoList.get(1);
        assertTrue(onHome.smallVideoEntity.isIs_like());
        assertTrue(onHome.smallVideoEntity.isIs_follow());
        // only a page over home has the close button; it closes the page
        assertEquals(View.GONE, VideoTabFragmentTest.holder(feed, 0).finishLayout.getVisibility());
        VideoTabFragmentTest.holder(page.recyclerView, 1).finishLayout.performClick();
        assertTrue(player.isFinishing());
    }
}
