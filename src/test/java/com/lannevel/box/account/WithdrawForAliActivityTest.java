package com.lannevel.box.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The withdraw form (Alipay and WeChat channels) as WithDrawProxyActivity.startWithDrawActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawForAliActivityTest {
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        user.cashFen = 0;
        user.wechatOpenId = "";
    }

    private static <T extends Activity> T start(String channel, Class<T> type) throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        ArrayList<String> fields = new ArrayList<>(Arrays.asList("real_name", "id_card", "alipay_account"));
        WithDrawProxyActivity.startWithDrawActivity(from, channel, 1.0, "personal", "normal", "提现将在1-3个工作日内到账", "", "", true, fields, fields);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppLauncher.settle();
        return activity;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void alipayWithdrawalIsSentAndItsResultShown() throws Exception {
        WithdrawForAliActivity a = start(WithDrawProxyActivity.type_withdraw_to_alipay, WithdrawForAliActivity.class);
        assertEquals("支付宝提现", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("1.0", a.cashSumText.getText().toString());
        type(a, R.id.account_name_text, "张三丰");
        type(a, R.id.account_card_text, "110101199001011234");
        a.findViewById(R.id.get_cash_btn).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.alipay_text, "zsf@example.com");
        a.findViewById(R.id.get_cash_btn).performClick();
        AppLauncher.settle();
        assertEquals("余额不足", a.errorText.getText().toString());

        user.cashFen = 100;
        a.findViewById(R.id.get_cash_btn).performClick();
        AppLauncher.settle();
        assertEquals(0, user.cashFen);
        assertEquals("提现申请成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        AppLauncher.settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void weixinWithdrawalNeedsTheWechatAccount() throws Exception {
        WithdrawForWeixinActivity a = start(WithDrawProxyActivity.type_withdraw_to_weixin, WithdrawForWeixinActivity.class);
        type(a, R.id.account_name_text, "张三丰");
        type(a, R.id.account_card_text, "110101199001011234");
        user.cashFen = 100;
        a.findViewById(R.id.get_cash_btn).performClick();
        AppLauncher.settle();
        assertEquals("请先使用微信登录", ShadowToast.getTextOfLatestToast());
        assertEquals(100, user.cashFen);
    }
}
