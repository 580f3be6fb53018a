package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The page bridge "JSObj" of the app's web screen: what a page asks, and the answers sent back to it. */
@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {
    private Activity host;

    /** A login dialog left showing would be handed to later tests' prompts. */
    @After
    public void closeLogin() {
        if (LoginHelper.getDialog() != null) LoginHelper.getDialog().dismiss();
    }

    @Before
    public void setUp() throws Exception {
        AppLauncher.startBackend();
        host = Robolectric.setupActivity(AppCompatActivity.class);
        com.lannevel.box.home.video.VideoTabFragmentTest.loggedOut();
        LoginHelper.dialog = null;
        LoginHelper.canSend = true;
    }

    /** Opens a web page the way the app does and hands back its screen. */
    private X5WebViewActivity open(String url) {
        X5WebViewActivity.startWebViewActivity(host, url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
    }

    private static String lastJs(X5WebViewActivity page) throws Exception {
        AppLauncher.settle();
        return shadowOf((WebView) page.webView.getView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageReadsTheAccountAndHearsTheRewardAdResult() throws Exception {
        X5WebViewActivity page = open("http://h5.example/task");
        WebJsBridge js = page.jsBridge;
        AppLauncher.login();
        JSONObject info = new JSONObject(js.getClientInfo());
        assertEquals("13800000000", info.getString("phone_num"));
        assertEquals(UserAccountManager.getInstance().getYid(), info.getString("yid"));
        assertEquals(UserAccountManager.getInstance().getGoldCoinBalance(), js.getUserCoin());

        js.setOnRewardAdListener();
        js.openRewardVideoAd("tt", 0, "task");
        assertTrue(lastJs(page).contains("window.WatchAwardedVideoClosed"));
    }

    @Test
    public void backDialogAnswerGoesBackToThePage() throws Exception {
        X5WebViewActivity page = open("http://h5.example/game");
        page.jsBridge.showBackDialog("{\"title\":\"离开?\",\"msg\":\"奖励未领\",\"determine\":\"离开\",\"cancel\":\"留下\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(lastJs(page).contains("window.isClickDetermine('true');"));

        page.jsBridge.showBackDialog("{\"title\":\"离开?\",\"msg\":\"奖励未领\",\"determine\":\"离开\",\"cancel\":\"留下\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(lastJs(page).contains("window.isClickDetermine('false');"));
    }

    @Test
    public void customerChatOpensWithTheUserAndTheAskedGroup() throws Exception {
        AppLauncher.login();
        X5WebViewActivity page = open("http://h5.example/help");
        page.jsBridge.startMQ("{\"comment\":\"提现\",\"id\":\"g7\"}");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(UserAccountManager.getInstance().getUserId(), chat.getStringExtra(MQConversationActivity.EXTRA_CUSTOMER_ID));
        assertEquals("g7", chat.getStringExtra(MQConversationActivity.EXTRA_GROUP_ID));
        java.util.Map<?, ?> info = (java.util.Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO);
        assertEquals("13800000000", info.get("tel"));
        assertEquals("提现", info.get("comment"));

        // Ad questions are filed under the account id
        page.jsBridge.startMQ("{\"comment\":\"广告\"}");
        assertEquals(UserAccountManager.getInstance().getYid(),
                shadowOf(page).getNextStartedActivity().getStringExtra(MQConversationActivity.EXTRA_CUSTOMER_ID));
    }

    @Test
    public void goLoginClosesThePageAndLaterLoginsStillShow() throws Exception {
        X5WebViewActivity.startWebViewActivity(host, "http://h5.example/task");
        org.robolectric.android.controller.ActivityController<X5WebViewActivity> controller =
                Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        controller.get().jsBridge.goToPage("{\"page\":\"go_login\"}");
        AppLauncher.settle();
        assertTrue(controller.get().isFinishing());
        Dialog onPage = LoginHelper.getDialog();
        controller.pause().stop().destroy();
        // That dialog went with its page; the next ask shows a new one
        Dialog dialog = LoginHelper.showLoginDialog(host);
        assertNotSame(onPage, dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pageSignsOutAndLeavesForHomeOrTheSharePage() throws Exception {
        AppLauncher.login();
        X5WebViewActivity page = open("http://h5.example/me");
        page.jsBridge.gotoShareActivity();
        assertEquals(UserAccountManager.getInstance().getShareWebUrl(), shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        page.jsBridge.logout();
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        assertEquals("user_not_login", page.jsBridge.getClientInfo());
        page.jsBridge.jumpToHomeTab();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(com.lannevel.box.home.HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("jump_home_from_x5", home.getStringExtra("from"));
        assertTrue(page.isFinishing());
    }
}
