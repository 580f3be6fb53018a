package com.lannevel.box.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The web tab: loads its page after the delay, passes the WeChat login code and visibility to the page. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Test
    public void tabLoadsItsPageAfterTheDelayAndTellsThePageOfLoginAndVisibility() throws Exception {
        VideoTabFragmentTest.login();
        Bundle args = new Bundle();
        args.putString("url", "http://h5.example/tab?hide_title=1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        X5WebViewFragment tab = (X5WebViewFragment) Fragment.instantiate(host, X5WebViewFragment.class.getName(), args);
        tab.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowWebView web = shadowOf((android.webkit.WebView) tab.webView.getView());
        assertEquals(null, web.getLastLoadedUrl());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("http://h5.example/tab?hide_title=1", web.getLastLoadedUrl());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.title_bar).getVisibility());

        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("wx_login").putExtra("code", "wx-123"));
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastEvaluatedJavascript().contains("window.getWXCode(\"wx-123\")"));

        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        user.coins += 300;
        tab.setUserVisibleHint(true);
        assertTrue(web.getLastEvaluatedJavascript().contains("window.onResume()"));
        AppLauncher.settle();
        assertEquals(user.coins, UserAccountManager.getInstance().getGoldCoinBalance());
    }
}
