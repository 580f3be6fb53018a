package com.lannevel.box.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lannevel.box.account.EditPersonalDataActivity;
import com.lannevel.box.activity.FeedBackActivity;
import com.lannevel.box.home.discover.DiscoverFragmentTest;
import com.lannevel.box.home.video.SmallVideoActivity;
import com.lannevel.box.home.video.SmallVideoRecommendFragment;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.ClickUtils;
import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;
import cn.jzvd.Jzvd;

/** The 我的 tab's header (profile, feedback) and its followed-user and liked-video lists. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHeadViewTest {
    private Store store;
    private Store.User user;
    private String name;
    private Set<String> follows, likes;

    @Before
    public void setUp() throws Exception {
        AppLauncher.login();
        store = BackendServer.get().store;
        user = store.user(UserAccountManager.getInstance().getYid());
        name = user.name;
        follows = new LinkedHashSet<>(Store.set(store.follows, user.yid));
        likes = new LinkedHashSet<>(Store.set(store.likes, user.yid));
        ClickUtils.lastTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        user.name = name;
        user.phone = "13800000000";
        Store.set(store.follows, user.yid).clear();
        Store.set(store.follows, user.yid).addAll(follows);
        Store.set(store.likes, user.yid).clear();
        Store.set(store.likes, user.yid).addAll(likes);
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
    }

    /** Starts the launcher and taps 我的 on its bar. */
    public static PersonalTabFragment myTab() throws Exception {
        return DiscoverFragmentTest.showTab(AppLauncher.launch(), "key_my_page", PersonalTabFragment.class);
    }

    /** The header's entry at index (账号安全, 反馈, 设置). */
    public static View entry(PersonalTabFragment tab, int index) {
        return ((ViewGroup) ((ViewGroup) tab.rootView.findViewById(R.id.layout_header)).getChildAt(1)).getChildAt(index);
    }

    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void headerShowsTheAccountAndTheListsTheLikeAndFollowOfTheGameTab() throws Exception {
        Store.set(store.follows, user.yid).clear();
        Store.set(store.likes, user.yid).clear();
        user.cashFen = 250;
        user.coins = 1234;
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        Activity home = AppLauncher.launch();
        SmallVideoRecommendFragment feed = VideoTabFragmentTest.videoTab(home).recommendFragment;
        VideoTabFragmentTest.holder(feed, 0).likeLayout.performClick();
        AppLauncher.settle();
        VideoTabFragmentTest.holder(feed, 0).followIcon.performClick();
        AppLauncher.settle();
        PersonalTabFragment tab = DiscoverFragmentTest.showTab(home, "key_my_page", PersonalTabFragment.class);
        assertEquals(Arrays.asList(user.name, "ID: " + user.userId, "账号安全", "反馈", "设置", "2.5元", "1234"),
                AppLauncher.texts((View) tab.rootView.findViewById(R.id.layout_header).getParent()));
        assertEquals("厨房小王", row((AttentionListFragment) tab.getChildFragmentManager().findFragmentById(R.id.attention_list), 0, R.id.tv_user_nick));
        assertEquals("v1", ((RewardListFragment) tab.getChildFragmentManager().findFragmentById(R.id.reward_list)).videoList.get(0).get_id());
    }

    @Test
    public void editProfileSavesTheNickname() throws Exception {
        PersonalTabFragment tab = myTab();
        tab.rootView.findViewById(R.id.header).performClick();
        EditPersonalDataActivity edit = open(EditPersonalDataActivity.class);
        ((TextView) edit.findViewById(R.id.h5_nick_name)).setText("新昵称");
        edit.findViewById(R.id.h5_submit).performClick();
        AppLauncher.settle();
        assertEquals("新昵称", user.name);
        assertEquals("新昵称", ((TextView) tab.rootView.findViewById(R.id.tv_user_nick)).getText().toString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        PersonalTabFragment tab = myTab();
        entry(tab, 1).performClick();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        ((TextView) feedback.findViewById(R.id.h5_feedback_content)).setText("视频加载慢");
        feedback.findViewById(R.id.h5_submit).performClick();
        AppLauncher.settle();
        Map<String, List<String>> sent = ReflectionHelpers.getStaticField(Class.forName("backend.BoxRoutes"), "feedback");
        assertTrue(sent.get(user.yid).contains("视频加载慢 / 13800000000"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void followedUsersAreListedAndOneIsUnfollowed() throws Exception {
        Store.set(store.follows, user.yid).clear();
        Store.set(store.follows, user.yid).addAll(Arrays.asList("a1", "a3"));
        PersonalTabFragment tab = myTab();
        AttentionListFragment list = (AttentionListFragment) tab.getChildFragmentManager().findFragmentById(R.id.attention_list);
        assertEquals(Arrays.asList("厨房小王", "萌宠乐园"), Arrays.asList(row(list, 0, R.id.tv_user_nick), row(list, 1, R.id.tv_user_nick)));
        assertEquals(2, list.attentionList.size());
        assertEquals("已关注", row(list, 1, R.id.tv_follow));
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_follow).performClick();
        AppLauncher.settle();
        assertEquals(new LinkedHashSet<>(Arrays.asList("a1")), Store.set(store.follows, user.yid));
        assertEquals("关注", row(list, 1, R.id.tv_follow));
    }

    private static String row(AttentionListFragment list, int position, int id) {
        return ((TextView) list.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void likedVideoPlaysInThePlayerOpenedAtIt() throws Exception {
        Store.set(store.likes, user.yid).clear();
        Store.set(store.likes, user.yid).addAll(Arrays.asList("v2", "v5"));
        PersonalTabFragment tab = myTab();
        RewardListFragment list = (RewardListFragment) tab.getChildFragmentManager().findFragmentById(R.id.reward_list);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), intent.getComponent().getClassName());
        List<VideoAdEntity> videos = (ArrayList<VideoAdEntity>) intent.getSerializableExtra("video_list");
        SmallVideoEntity video = videos.get(intent.getIntExtra("position", -1)).smallVideoEntity;
        assertEquals("v5", video.get_id());
        Robolectric.buildActivity(SmallVideoActivity.class, intent).setup();
        AppLauncher.settle();
        assertEquals(video.getVideo_url().get(0), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
    }
}
