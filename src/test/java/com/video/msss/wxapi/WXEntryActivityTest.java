package com.video.msss.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lannevel.box.account.BindingPhoneActivity;
import com.lannevel.box.home.discover.DiscoverFragmentTest;
import com.lannevel.box.home.personal.PersonalTabFragment;
import com.lannevel.box.home.video.VideoTabFragment;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.core.AppConstants;
import app.core.LoginHelper;
import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** WeChat's answer to the app's authorizations: WeChat (its installed app and its answer) is played here. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private Store store;
    private Store.User phoneUser;

    /** Before the Application of the first test starts and signs in its guest. */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppLauncher.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        store = BackendServer.get().store;
        AppConstants.wxLoginSource = null;
        LoginHelper.dialog = null;
        // WeChat is installed: the SDK finds its package under WeChat's signature
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @After
    public void tearDown() throws Exception {
        if (LoginHelper.getDialog() != null) LoginHelper.getDialog().dismiss();
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        if (phoneUser != null) {
            phoneUser.realName = phoneUser.idCard = phoneUser.unionid = phoneUser.wechatOpenId = "";
            phoneUser.cashFen = 0;
        }
        VideoTabFragmentTest.loggedOut();
    }

    /**
     * WeChat takes the authorization the SDK sent it and answers as its app does: the SDK's extras, checksum
     * included, to WXEntryActivity, with the request's state. A code is first made known to WeChat's side.
     */
    private Activity answer(int errCode, String code, String openId, String unionid) {
        Application app = RuntimeEnvironment.getApplication();
        Intent sent;
        do {
            sent = shadowOf(app).getNextStartedActivity();
        } while (!"com.tencent.mm".equals(sent.getComponent().getPackageName()));
        if (code != null) store.wechatCodes.put(code, new String[]{openId, unionid});
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        resp.transaction = req.transaction;
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static void tapWeChatLogin() {
        Dialog dialog = LoginHelper.getDialog();
        ((CompoundButton) dialog.findViewById(R.id.check_agree)).setChecked(true);
        dialog.findViewById(R.id.wechat_login).performClick();
    }

    @Test
    public void weChatLoginFromTheLoginDialogSignsIn() throws Exception {
        VideoTabFragmentTest.loggedOut();
        Activity home = AppLauncher.launch();
        VideoTabFragment tab = VideoTabFragmentTest.videoTab(home);
        VideoTabFragmentTest.holder(tab.recommendFragment, 0).inviteLayout.performClick();
        tapWeChatLogin();

        Activity entry = answer(BaseResp.ErrCode.ERR_OK, "wx-code-login", "wx-open-login", "wx-union-login");
        assertTrue(entry.isFinishing());
        AppLauncher.settle();
        UserAccountManager account = UserAccountManager.getInstance();
        assertTrue(account.isLoggedIn());
        assertFalse(UserAccountManager.isTourists);
        assertTrue(account.isLoggedInByWeChat());
        assertEquals("wx-open-login", account.getWechatOpenId());
        assertEquals("wx-union-login", account.wechatUnionId);
        assertEquals(account.getYid(), store.byUnionid("wx-union-login").yid);
    }

    /** From the launcher: the start's guest earns coins, then logs in through the login dialog with WeChat unionid. */
    private Store.User guestEarnsAndLogsInWithWeChat(String unionid) throws Exception {
        Activity home = AppLauncher.launch();
        Store.User guest = store.user(UserAccountManager.getInstance().getYid());
        assertTrue(guest.tourist);
        UserAccountManager.getInstance().reportAdReward("t_video");
        AppLauncher.settle();
        assertEquals(200, UserAccountManager.getInstance().getGoldCoinBalance());
        VideoTabFragmentTest.holder(VideoTabFragmentTest.videoTab(home).recommendFragment, 0).inviteLayout.performClick();
        tapWeChatLogin();
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-" + unionid, "wx-open-" + unionid, unionid);
        AppLauncher.settle();
        assertFalse(UserAccountManager.isTourists);
        return guest;
    }

    @Test
    public void guestsWeChatLoginWithAnAccountTakesTheGuestsCoinsIntoIt() throws Exception {
        Store.User owner = store.newUser(false);
        owner.unionid = "wx-union-owner";
        owner.coins = 1000;
        Store.User guest = guestEarnsAndLogsInWithWeChat(owner.unionid);
        assertEquals(owner.yid, UserAccountManager.getInstance().getYid());
        assertEquals(1200, UserAccountManager.getInstance().getGoldCoinBalance());
        assertNull(store.user(guest.yid));
    }

    @Test
    public void guestsWeChatLoginWithAFreeWeChatBindsItToTheGuestWithItsCoins() throws Exception {
        Store.User guest = guestEarnsAndLogsInWithWeChat("wx-union-free");
        UserAccountManager account = UserAccountManager.getInstance();
        assertEquals(guest.yid, account.getYid());
        assertEquals(200, account.getGoldCoinBalance());
        assertTrue(account.isLoggedInByWeChat());
        assertEquals("wx-open-wx-union-free", account.getWechatOpenId());
        assertEquals(guest, store.byUnionid("wx-union-free"));
    }

    /** From the launcher: an SMS account with no open id picks 1元 on 我的 and taps 提现, which asks WeChat. */
    private PersonalTabFragment withdrawalAsksWeChat() throws Exception {
        AppLauncher.login();
        phoneUser = store.user(UserAccountManager.getInstance().getYid());
        phoneUser.realName = "张三丰";
        phoneUser.idCard = "110101199001011234";
        phoneUser.unionid = phoneUser.wechatOpenId = "";
        phoneUser.cashFen = 150;
        int before = store.withdrawals.size();
        PersonalTabFragment tab = DiscoverFragmentTest.showTab(AppLauncher.launch(), "key_my_page", PersonalTabFragment.class);
        RecyclerView grid = tab.rootView.findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        tab.rootView.findViewById(R.id.action_withdraw).performClick();
        AppLauncher.settle();
        assertTrue(tab.pendingWechatAuth);
        assertEquals(before, store.withdrawals.size());
        return tab;
    }

    @Test
    public void withdrawalByAnAccountWithoutOpenIdGoesThroughAfterWeChatsAnswer() throws Exception {
        int before = store.withdrawals.size();
        PersonalTabFragment tab = withdrawalAsksWeChat();
        Activity home = tab.getActivity();

        // WeChat comes to the front, answers, and the app's home comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-bind", "wx-open-bind", "wx-union-bind");
        AppLauncher.settle();
        assertEquals("wx-open-bind", UserAccountManager.getInstance().getWechatOpenId());
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "wechat"));
        AppLauncher.settle();
        assertEquals(before + 1, store.withdrawals.size());
        assertEquals(phoneUser.yid, store.withdrawals.get(before).yid);
        assertEquals(50, phoneUser.cashFen);
        assertFalse(tab.pendingWechatAuth);
    }

    @Test
    public void weChatOfAnotherAccountAuthorizedForAWithdrawalIsMergedOnTheBindPage() throws Exception {
        Store.User owner = store.newUser(false);
        owner.unionid = "wx-union-held";
        owner.wechatOpenId = "wx-open-held";
        owner.coins = 300;
        withdrawalAsksWeChat();
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-held", "wx-open-held", owner.unionid);
        AppLauncher.settle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, page).setup().get();
        assertEquals("绑定微信", bind.titleView.getText().toString());
        assertEquals("300金币", bind.phoneFlashText.getText().toString());
        bind.findViewById(R.id.btn_ok).performClick();
        AppLauncher.settle();
        assertTrue(bind.isFinishing());
        assertNull(store.user(phoneUser.yid));
        assertEquals(owner.yid, UserAccountManager.getInstance().getYid());
        assertEquals("wx-open-held", UserAccountManager.getInstance().getWechatOpenId());
        assertEquals(1.5, UserAccountManager.getInstance().getCashBalance(), 0.001);
        // The merged account is the one later tests sign in with
        phoneUser = owner;
        owner.coins = 0;
    }

    @Test
    public void cancelledAnswerLeavesTheUserSignedOut() throws Exception {
        VideoTabFragmentTest.loggedOut();
        Activity home = AppLauncher.launch();
        DiscoverFragmentTest.showTab(home, "key_my_page", PersonalTabFragment.class);
        tapWeChatLogin();

        Activity entry = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null, null, null);
        assertTrue(entry.isFinishing());
        AppLauncher.settle();
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        assertNull(AppConstants.wxLoginSource);
    }
}
