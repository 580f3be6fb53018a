package com.lannevel.box.x5Webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lannevel.box.account.WithDrawActivity;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The web page screen: it loads the page it is started with, obeys the URL's flags, and answers the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    /** Starts the page as the app does, through startWebViewActivity. */
    static ActivityController<X5WebViewActivity> open(String url) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebViewActivity.startWebViewActivity(from, url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<X5WebViewActivity> c = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup();
        AppLauncher.settle();
        return c;
    }

    static ShadowWebView web(X5WebViewActivity page) {
        return shadowOf((android.webkit.WebView) page.webView.getView());
    }

    @Test
    public void pageLoadsItsUrlHidesTheTitleTellsThePageOfPauseAndRefreshesTheAccountOnClose() throws Exception {
        VideoTabFragmentTest.login();
        String url = "http://h5.example/task/index.html?hide_title=1&update_account=1";
        ActivityController<X5WebViewActivity> c = open(url);
        X5WebViewActivity page = c.get();
        assertEquals(url, web(page).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());

        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        user.coins += 500;
        page.jsBridge.setResumePauseListener(1);
        c.pause();
        assertTrue(web(page).getLastEvaluatedJavascript().contains("window.onPause()"));
        c.stop().destroy();
        AppLauncher.settle();
        assertEquals(user.coins, UserAccountManager.getInstance().getGoldCoinBalance());
    }

    @Test
    public void pageShareShowsTheShareButtonsThatSendToWeChat() throws Exception {
        X5WebViewActivity page = open("http://h5.example/share/index.html").get();
        page.jsBridge.showShare(new JSONObject().put("curl1", "http://h5.example/s").put("des", "d").put("title", "t")
                .put("pic", "http://h5.example/p.png").toString());
        AppLauncher.settle();
        View buttons = page.findViewById(R.id.bottom_xiaosuanpan_shareBtn);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        buttons.findViewById(R.id.act_home_mian_share_btn2).performClick();
        assertEquals("调起微信失败，请检查是否安装了最新版微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginDialogsPrivacyLinkOpensThePrivacyPage() throws Exception {
        VideoTabFragmentTest.loggedOut();
        Activity home = AppLauncher.launch();
        VideoTabFragmentTest.holder(VideoTabFragmentTest.videoTab(home).recommendFragment, 0).likeLayout.performClick();
        AppLauncher.settle();
        Dialog login = ShadowDialog.getLatestDialog();
        android.widget.TextView agreement = login.findViewById(R.id.login_protected_desc);
        android.text.Spanned text = (android.text.Spanned) agreement.getText();
        for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().contains("隐私政策")) link.onClick(agreement);
        }
        login.dismiss();
        Intent intent = shadowOf(home).getNextStartedActivity();
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        AppLauncher.settle();
        assertEquals("http://static-video.example/msss/index.html#/privacy?package_name=com.video.msss", web(page).getLastLoadedUrl());
    }

    @Test
    public void emptyUrlShowsTheErrorPage() throws Exception {
        X5WebViewActivity page = open("").get();
        assertEquals(page.errorPageUrl, web(page).getLastLoadedUrl());
    }

    @Test
    public void bridgeOpensPagesAndWithdrawAndAsksALoggedOutUserToLogIn() throws Exception {
        VideoTabFragmentTest.loggedOut();
        X5WebViewActivity page = open("http://h5.example/a").get();
        assertEquals("user_not_login", page.jsBridge.getClientInfo());
        page.jsBridge.goToPage("{\"page\":\"with_draw_page\",\"need_login\":true}");
        AppLauncher.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        VideoTabFragmentTest.login();
        assertEquals(UserAccountManager.getInstance().getYid(), new JSONObject(page.jsBridge.getClientInfo()).getString("yid"));
        page.jsBridge.goToPage("{\"page\":\"with_draw_page\",\"need_login\":true}");
        AppLauncher.settle();
        assertEquals(WithDrawActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.jsBridge.goToPage("{\"page\":\"x5_webview\",\"url\":\"http://h5.example/b\"}");
        AppLauncher.settle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("http://h5.example/b", next.getStringExtra("url"));
        assertEquals(400, next.getIntExtra("delayTime", 0));
        page.jsBridge.closePage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAsksFirstWhenThePageWantsADialog() throws Exception {
        X5WebViewActivity page = open("http://h5.example/game?hide_title=2").get();
        page.jsBridge.setShowBackDialog("{\"isShow\":true,\"title\":\"要走了吗\",\"msg\":\"再玩一局\"}");
        page.findViewById(R.id.btn_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("再玩一局", ((android.widget.TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(page.isFinishing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlinePageShowsTheNetworkErrorAndLoadsOnRetryWhenBackOnline() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        X5WebViewActivity page = open("http://h5.example/offline").get();
        assertEquals(null, web(page).getLastLoadedUrl());
        assertEquals(View.GONE, page.webViewParent.getVisibility());
        View retry = page.findViewById(R.id.btn_try);
        assertTrue(retry.isShown());
        assertTrue(page.findViewById(R.id.net_error_back).isShown());
        retry.performClick();
        assertEquals(null, web(page).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals("http://h5.example/offline", web(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.webViewParent.getVisibility());
        assertFalse(retry.isShown());
        assertEquals(View.GONE, page.findViewById(R.id.net_error_back).getVisibility());
    }

    @Test
    public void downloadSettingsComeOutOfTheUrlAndApkLinksStayOnThePage() throws Exception {
        String info = android.net.Uri.encode("{\"downloadTag\":2,\"packageName\":\"com.example.game\"}");
        X5WebViewActivity page = open("http://h5.example/dl?sdhzinfo=" + info + "&id=7").get();
        assertEquals(2, page.downloadTag);
        assertEquals("com.example.game", page.packageName);
        assertEquals("http://h5.example/dl?sdhzinfo=&id=7", web(page).getLastLoadedUrl());
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, "http://cdn.example/game.apk"));
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page.webView, "http://h5.example/next"));
        assertEquals("http://h5.example/next", page.currentUrl);
    }
}
