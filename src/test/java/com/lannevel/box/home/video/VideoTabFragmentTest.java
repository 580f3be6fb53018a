package com.lannevel.box.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.home.HomeActivity;
import com.lannevel.box.home.video.adapter.ListVideoAdapter;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The home video tab: its feeds come from the server, and likes, follows and the barrage go through it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabFragmentTest {
    private Store store;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        store = BackendServer.get().store;
        loggedOut();
        resetReading();
    }

    /** The reading circle is static: drops the listeners and the state the screens of earlier tests left. */
    public static void resetReading() {
        app.core.ReadRewardManager.tickListeners.clear();
        app.core.ReadRewardManager.rewardListeners.clear();
        app.core.ReadRewardManager.timerDisabled = false;
        app.core.ReadRewardManager.stopPending = false;
        app.core.ReadRewardManager.stopReading(false);
        app.core.ReadRewardManager.secondReadCall = null;
        app.core.ReadRewardManager.redEnvelopePermission = true;
        app.core.ReadRewardManager.resetReadState();
    }

    public static VideoTabFragment videoTab(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoTabFragment) return (VideoTabFragment) f;
        }
        throw new AssertionError("no video tab");
    }

    public static List<String> ids(List<VideoAdEntity> list) {
        List<String> out = new ArrayList<>();
        for (VideoAdEntity e : list) if (e.smallVideoEntity != null) out.add(e.smallVideoEntity.get_id());
        return out;
    }

    /** The feed's video of this id (the feed also holds ad rows). */
    public static VideoAdEntity video(List<VideoAdEntity> list, String id) {
        for (VideoAdEntity e : list) if (e.smallVideoEntity != null && id.equals(e.smallVideoEntity.get_id())) return e;
        throw new AssertionError("no video " + id);
    }

    /** The holder of the item at position in the feed's list, laid out. */
    public static ListVideoAdapter.VideoItemHolder holder(SmallVideoRecommendFragment feed, int position) throws Exception {
        return holder(feed.recyclerView, position);
    }

    public static ListVideoAdapter.VideoItemHolder holder(RecyclerView rv, int position) throws Exception {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollToPosition(position);
        AppLauncher.settle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return (ListVideoAdapter.VideoItemHolder) rv.findViewHolderForAdapterPosition(position);
    }

    /** No user, and no login prompt left open by the screens of earlier tests (answers still on the way arrive first). */
    public static void loggedOut() throws Exception {
        AppLauncher.settle();
        UserAccountManager.getInstance().logout(false);
        UserAccountManager.travelLogined = false;
        app.core.LoginHelper.dialog = null;
    }

    /** AppLauncher.login, again in the same JVM: the resend countdown of an earlier login is over. */
    public static void login() throws Exception {
        BackendServer.get().store.smsCodes.clear();
        app.core.LoginHelper.canSend = true;
        AppLauncher.login();
    }

    @Test
    public void loggedOutTabShowsTheRecommendFeedAndLikeAsksForLogin() throws Exception {
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        assertEquals(1, tab.fragments.size());
        assertEquals(View.GONE, tab.tabIndicator.getVisibility());
        SmallVideoRecommendFragment feed = tab.recommendFragment;
        assertEquals(java.util.Arrays.asList("v1", "v2", "v3", "v4", "v5"), ids(feed.videoList).subList(0, 5));
        holder(feed, 0).likeLayout.performClick();
        AppLauncher.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feed.videoList.get(0).smallVideoEntity.isIs_like());
    }

    @Test
    public void aRefreshOfShortVideosTurnsTheTallVideoFlagOff() throws Throwable {
        Activity home = AppLauncher.launch();
        SmallVideoRecommendFragment feed = videoTab(home).recommendFragment;
        assertTrue(HomeActivity.isVideoHeightBig);
        withShortVideos(() -> {
            feed.requestVideoList(false);
            AppLauncher.settle();
            assertFalse(HomeActivity.isVideoHeightBig);
        });
    }

    /** Runs body while every seed video is 100 px high, so that none counts as tall on the screen. */
    public static void withShortVideos(org.junit.function.ThrowingRunnable body) throws Throwable {
        List<Integer> heights = new ArrayList<>();
        for (com.google.gson.JsonElement v : BackendServer.get().store.seedArray("videos")) {
            com.google.gson.JsonObject info = v.getAsJsonObject().getAsJsonObject("video_info");
            heights.add(info.get("height").getAsInt());
            info.addProperty("height", 100);
        }
        try {
            body.run();
        } finally {
            for (com.google.gson.JsonElement v : BackendServer.get().store.seedArray("videos")) {
                v.getAsJsonObject().getAsJsonObject("video_info").addProperty("height", heights.remove(0));
            }
        }
    }

    @Test
    public void loggedInUserLikesAndFollowsAndTheFollowFeedShowsTheAuthor() throws Exception {
        login();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        assertEquals(2, tab.fragments.size());
        assertEquals(1, tab.viewPager2.getCurrentItem());
        SmallVideoRecommendFragment feed = tab.recommendFragment;
        String yid = UserAccountManager.getInstance().getYid();
        VideoAdEntity first = feed.videoList.get(0);
        int likes = first.smallVideoEntity.getLike_count();

        holder(feed, 0).likeLayout.performClick();
        AppLauncher.settle();
        assertTrue(Store.set(store.likes, yid).contains("v1"));
        assertTrue(first.smallVideoEntity.isIs_like());
        assertEquals(likes + 1, first.smallVideoEntity.getLike_count());

        holder(feed, 0).followIcon.performClick();
        AppLauncher.settle();
        assertTrue(Store.set(store.follows, yid).contains("a1"));
        assertTrue(video(feed.videoList, "v4").smallVideoEntity.isIs_follow());

        tab.viewPager2.setCurrentItem(0);
        AppLauncher.settle();
        RecyclerView follows = tab.attentionFragment.getView().findViewById(R.id.small_video_recycler);
        List<VideoAdEntity> followed = ((ListVideoAdapter) ((com.lannevel.box.loadmore.AutoLoadMoreAdapter) follows.getAdapter()).inner).getVideoList();
        assertEquals(java.util.Arrays.asList("v1", "v4"), ids(followed));
    }

    @Test
    public void barragePollShowsWithdrawalsWithTheUsersOwnAndTheSwitchStopsIt() throws Exception {
        login();
        Store.Withdrawal w = new Store.Withdrawal();
        w.yid = UserAccountManager.getInstance().getYid();
        w.type = "normal";
        w.fen = 30;
        store.withdrawals.add(w);
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        tab.startDanMuPoll();
        AppLauncher.settle();
        // the user's own entry crossed the barrage first (and again half-way): its view went back to the pool at the end
        com.lannevel.box.customview.DanMuView shown = tab.danMuLayout.danMuViewList.getFirst();
        assertEquals(UserAccountManager.getInstance().getNickName(), shown.nickNameView.getText().toString());
        assertEquals("0.3", shown.moneyView.getText().toString());
        View sw = home.findViewById(R.id.iv_danmu_switch);
        sw.performClick();
        assertFalse(tab.danMuPollEnabled);
        assertFalse(tab.danMuLayout.running);
        sw.performClick();
        assertTrue(tab.danMuPollEnabled);
    }

    /** The feed fails, its retry succeeds: the no-network view's hiding starts the reading circle; 16 s of watching bring an envelope. */
    static void readUntilTheEnvelope(VideoTabFragment tab) throws Exception {
        SmallVideoRecommendFragment feed = tab.recommendFragment;
        String base = System.getProperty(BackendServer.SERVER_PROPERTY);
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty(BackendServer.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        feed.requestVideoList(false);
        AppLauncher.settle();
        System.setProperty(BackendServer.SERVER_PROPERTY, base);
        View retry = feed.getView().findViewById(R.id.btn_try);
        assertTrue(retry.isShown());
        retry.performClick();
        AppLauncher.settle();
        assertEquals(View.VISIBLE, feed.recyclerView.getVisibility());

        org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        AppLauncher.settle();
        assertEquals(View.VISIBLE, tab.rlAnimal.getVisibility());
    }

    @Test
    public void feedRecoveredAfterAnErrorStartsTheReadingCircleAndOnlyATappedEnvelopePays() throws Exception {
        login();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        Store.User user = store.user(UserAccountManager.getInstance().getYid());
        user.redCount = 0;
        long coins = user.coins;
        readUntilTheEnvelope(tab);
        tab.randomImgLayout.performClick();
        assertEquals("点击红包才会有钱哦！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab.rlAnimal.getVisibility());
        assertEquals(coins, user.coins);
        tab.randomImgLayout.envelopeView.performClick();
        assertEquals(View.INVISIBLE, tab.rlAnimal.getVisibility());
        AppLauncher.settle();
        assertEquals(coins + 100, user.coins);
        assertEquals(1, user.redCount);
    }

    @Test
    public void shareFromTheFeedCopiesTheVideosLinkAndDownloadsIt() throws Exception {
        login();
        Activity home = AppLauncher.launch();
        holder(videoTab(home).recommendFragment, 1).shareLayout.performClick();
        AppLauncher.settle();
        android.widget.PopupWindow popup = app.core.ShareDialogManager.getSharePopup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_to_url).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) home.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(app.core.AppConfig2.shareUrl + "&video_id=v2&user_id=" + UserAccountManager.getInstance().getUserId(),
                clip.getPrimaryClip().getItemAt(0).getUri().toString());

        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        holder(videoTab(home).recommendFragment, 1).shareLayout.performClick();
        AppLauncher.settle();
        app.core.ShareDialogManager.getSharePopup().getContentView().findViewById(R.id.share_to_local).performClick();
        com.melneza.retrofithttp.HttpLayerTest.await(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("视频已保存到相册："));
        String saved = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertEquals(24, new java.io.File(saved.substring(saved.indexOf('：') + 1)).length());
    }

    @Test
    public void fifthEnvelopeOffersTheWithdrawalThenTheQuizOnce() throws Exception {
        login();
        store.user(UserAccountManager.getInstance().getYid()).redCount = 4;
        // a second home screen over the first, as the web bridge's jumpToHomeTab starts one
        Activity first = AppLauncher.launch();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        readUntilTheEnvelope(tab);
        tab.randomImgLayout.envelopeView.performClick();
        AppLauncher.settle();
        com.lannevel.box.customview.dialog.CircleRewardCommonF offer = shown(home, com.lannevel.box.customview.dialog.CircleRewardCommonF.class);
        assertEquals("获得新手提现机会", offer.titleView.getText().toString());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, count(home, com.lannevel.box.customview.dialog.AnswerOptionDialogF.class)
                + count(first, com.lannevel.box.customview.dialog.AnswerOptionDialogF.class));
        offer.rootView.findViewById(R.id.tv_btn_right).performClick();
        AppLauncher.settle();
        com.lannevel.box.home.views.BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        assertEquals(bar.indexOfTab("key_my_page"), ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
    }

    @Test
    public void loggingInAndOutOnTheTabAddsAndDropsTheFollowTab() throws Exception {
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        assertEquals(java.util.Arrays.asList("推荐"), tab.tabTitles);
        login();
        AppLauncher.settle();
        assertEquals(java.util.Arrays.asList("关注", "推荐"), tab.tabTitles);
        assertEquals(2, tab.viewPager2.getAdapter().getCount());
        assertEquals(1, tab.viewPager2.getCurrentItem());
        assertEquals(View.VISIBLE, tab.tabIndicator.getVisibility());
        UserAccountManager.getInstance().logout(true);
        AppLauncher.settle();
        assertEquals(java.util.Arrays.asList("推荐"), tab.tabTitles);
        assertEquals(1, tab.viewPager2.getAdapter().getCount());
        assertEquals(View.GONE, tab.tabIndicator.getVisibility());
    }

    @Test
    public void followFeedShowsItsEmptyTextThenPagesWithoutRepeats() throws Exception {
        login();
        java.util.Set<String> follows = Store.set(store.follows, UserAccountManager.getInstance().getYid());
        follows.clear();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = videoTab(home);
        tab.viewPager2.setCurrentItem(0);
        AppLauncher.settle();
        android.widget.TextView empty = tab.attentionFragment.getView().findViewById(R.id.tv_no_content);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(home.getString(R.string.small_video_no_attention), empty.getText().toString());

        follows.addAll(java.util.Arrays.asList("a1", "a2", "a3"));
        // a follow made elsewhere (the follow list page) marks the feed for a refresh
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.core.LikeFollowEvent(11));
        tab.attentionFragment.refreshAttentionList();
        AppLauncher.settle();
        assertEquals(View.GONE, empty.getVisibility());
        RecyclerView rv = tab.attentionFragment.getView().findViewById(R.id.small_video_recycler);
        com.lannevel.box.loadmore.AutoLoadMoreAdapter more = (com.lannevel.box.loadmore.AutoLoadMoreAdapter) rv.getAdapter();
        more.loadMoreListener.onLoadMore();
        AppLauncher.settle();
        assertEquals(java.util.Arrays.asList("v1", "v2", "v3", "v4", "v5"), ids(((ListVideoAdapter) more.inner).getVideoList()));
    }

    static int count(Activity home, Class<?> type) {
        int n = 0;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) n++;
        }
        return n;
    }

    static <T extends Fragment> T shown(Activity home, Class<T> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
