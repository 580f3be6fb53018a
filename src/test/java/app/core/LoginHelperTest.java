package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.customview.VerificationCodeView;
import com.lannevel.box.home.video.VideoTabFragment;
import com.lannevel.box.home.video.VideoTabFragmentTest;
import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/** The login dialog: SMS login, its guards, and the start's guest signing in with a phone that has an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    private Store store;
    private Dialog dialog;

    /** A login dialog left showing would be handed to later tests' prompts; later tests log in their own user. */
    @After
    public void closeLogin() throws Exception {
        if (LoginHelper.getDialog() != null) LoginHelper.getDialog().dismiss();
        VideoTabFragmentTest.loggedOut();
    }

    @Before
    public void setUp() throws Exception {
        AppLauncher.startBackend();
        store = BackendServer.get().store;
        LoginHelper.dialog = null;
        LoginHelper.canSend = true;
    }

    /** The login dialog as a screen opens it for a user with no account. */
    private void openForNoAccount() throws Exception {
        VideoTabFragmentTest.loggedOut();
        dialog = LoginHelper.showLoginDialog(Robolectric.setupActivity(AppCompatActivity.class));
    }

    /** Opens the phone form, asks for a code for phone and waits for it; returns the code sent. */
    private String askCode(String phone) throws Exception {
        dialog.findViewById(R.id.phone_login).performClick();
        ((EditText) dialog.findViewById(R.id.account_edit)).setText(phone);
        dialog.findViewById(R.id.btn_get_validate).performClick();
        HttpLayerTest.await(() -> !LoginHelper.canSend);
        return store.smsCodes.get(phone);
    }

    private void enterCodeAndLogin(String code) {
        ((VerificationCodeView) dialog.findViewById(R.id.code_validate)).editText.setText(code);
        dialog.findViewById(R.id.goto_phone_login).performClick();
    }

    @Test
    public void smsCodeLoginSignsInAndClosesTheDialog() throws Exception {
        openForNoAccount();
        assertEquals(View.GONE, dialog.findViewById(R.id.phone_login_view).getVisibility());
        String code = askCode("13900000011");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.phone_login_view).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.btn_get_validate)).getText().toString().startsWith("已发送("));
        // A second tap during the countdown sends nothing
        dialog.findViewById(R.id.btn_get_validate).performClick();
        AppLauncher.settle();
        assertEquals(code, store.smsCodes.get("13900000011"));

        enterCodeAndLogin(code);
        HttpLayerTest.await(() -> UserAccountManager.getInstance().isLoggedIn());
        assertEquals("13900000011", UserAccountManager.getInstance().getPhoneNumber());
        assertFalse(dialog.isShowing());
        assertTrue(LoginHelper.canSend);
    }

    @Test
    public void loginIsRefusedWithoutNumberCodeOrAgreementOrWeChatAndOnAWrongCode() throws Exception {
        openForNoAccount();
        dialog.findViewById(R.id.wechat_login).performClick();
        assertEquals("同意用户协议及隐私政策后，才可以登录哦~", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.phone_login).performClick();
        dialog.findViewById(R.id.btn_get_validate).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        enterCodeAndLogin("123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String code = askCode("13900000012");
        enterCodeAndLogin("");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        enterCodeAndLogin(code.equals("000000") ? "111111" : "000000");
        HttpLayerTest.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        assertTrue(dialog.isShowing());

        ((CompoundButton) dialog.findViewById(R.id.check_agree)).setChecked(true);
        dialog.findViewById(R.id.wechat_login).performClick();
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startsGuestSigningInFromTheFeedWithAPhoneThatHasAnAccountEndsAsItWithBothBalances() throws Exception {
        Store.User owner = store.newUser(false);
        owner.phone = "13900000013";
        owner.name = "老用户";
        owner.coins = 1000;
        Activity home = AppLauncher.launch();
        UserAccountManager account = UserAccountManager.getInstance();
        Store.User guest = store.user(account.getYid());
        assertTrue(guest.tourist);
        synchronized (store) {
            store.credit(guest, false, 500, "新人奖励");
        }
        VideoTabFragment tab = VideoTabFragmentTest.videoTab(home);
        VideoTabFragmentTest.holder(tab.recommendFragment, 0).inviteLayout.performClick();
        dialog = LoginHelper.getDialog();
        assertTrue(dialog.isShowing());

        enterCodeAndLogin(askCode("13900000013"));
        HttpLayerTest.await(() -> owner.yid.equals(account.getYid()) && account.getGoldCoinBalance() == 1500);
        assertEquals(owner.yid, account.getYid());
        assertEquals(1500, account.getGoldCoinBalance());
        assertFalse(UserAccountManager.isTourists);
        assertNull(store.user(guest.yid));
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
