package com.lannevel.box.home.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lannevel.box.account.WithDrawActivity;
import com.lannevel.box.home.income.IncomeActivity;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.HomeTabNavigator;
import app.core.TabIndexManager;
import app.core.UserAccountManager;

/** The Youku tab: pages of inline players from the server, a balance header, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class YoukuVideoListFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    private static org.robolectric.android.controller.ActivityController<FragmentActivity> hostController;

    /** No player or list is left for a later test's frames: they would play into this test's gone context. */
    @After
    public void closeTab() {
        cn.jzvd.Jzvd.releaseAllVideos();
        if (hostController != null) hostController.pause().stop().destroy();
        hostController = null;
    }

    /** The tab as HomeActivity makes it: by the class name HomeTabNavigator gives for its key. */
    private static YoukuVideoListFragment showTab() throws Exception {
        TabIndexManager.TabIndexItem item = new TabIndexManager.TabIndexItem();
        item.navigationKey = "key_youku";
        Bundle extras = new Bundle();
        hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hostController.get();
        Fragment f = Fragment.instantiate(host, HomeTabNavigator.getTabFragmentName(Collections.singletonList(item), 0, extras), extras);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppLauncher.settle();
        return (YoukuVideoListFragment) f;
    }

    @Test
    public void tabListsTheServersVideosPlaysTheFirstAndTheHeaderAsksALoggedOutUserToLogIn() throws Exception {
        VideoTabFragmentTest.loggedOut();
        YoukuVideoListFragment tab = showTab();
        assertTrue(!UserAccountManager.getInstance().isLoggedIn());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tab.loader.getCount(); i++) titles.add(((YoukuData) tab.loader.getItem(i)).getVid());
        assertEquals(java.util.Arrays.asList("v1", "v2", "v3", "v4", "v5"), titles);
        assertTrue(tab.recyclerView.isShown());
        androidx.recyclerview.widget.RecyclerView rv = tab.recyclerView;
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // the first row plays as soon as it is shown
        assertEquals(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.JZVideoPlayerStandard), cn.jzvd.Jzvd.CURRENT_JZVD);
        // scrolled so that the first row's player is cut off: when the list stops, the next row plays
        rv.scrollBy(0, 100);
        rv.smoothScrollBy(0, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.JZVideoPlayerStandard), cn.jzvd.Jzvd.CURRENT_JZVD);
        tab.getView().findViewById(R.id.layout_withdraw).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void headerOpensIncomeAndWithdrawForALoggedInUser() throws Exception {
        VideoTabFragmentTest.login();
        YoukuVideoListFragment tab = showTab();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        tab.getView().findViewById(R.id.layout_withdraw).performClick();
        assertEquals(IncomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.tv_go_withdraw).performClick();
        assertEquals(WithDrawActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPageGivesNoItemsAndToastsTheServersMessage() throws Exception {
        YoukuVideoListFragment tab = showTab();
        assertNull(tab.loader.parseResponse(new JSONObject("{\"code\":0,\"msg\":\"服务繁忙\"}")));
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFirstPageShowsTheNetworkViewWhoseTapLoadsAgain() throws Exception {
        String base = System.getProperty(backend.BackendServer.SERVER_PROPERTY);
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty(backend.BackendServer.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        YoukuVideoListFragment tab = showTab();
        System.setProperty(backend.BackendServer.SERVER_PROPERTY, base);
        assertTrue(tab.networkView.isShown());
        assertEquals(0, tab.loader.getCount());
        tab.networkView.performClick();
        AppLauncher.settle();
        assertEquals(5, tab.loader.getCount());
        assertTrue(tab.recyclerView.isShown());
        assertTrue(!tab.networkView.isShown());
    }
}
