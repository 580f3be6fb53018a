package com.lannevel.box.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.box.home.personal.PersonalHeadViewTest;
import com.lannevel.box.home.personal.PersonalTabFragment;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** Binding a phone from 账号与安全: the SMS code with its countdown, a wrong code, then the bind; another account's phone merges. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {
    private Store.User user;

    @After
    public void tearDown() throws Exception {
        user.phone = "13800000000";
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
    }

    @Test
    public void phoneIsBoundWithItsSmsCode() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        Store store = BackendServer.get().store;
        user = store.user(UserAccountManager.getInstance().getYid());
        user.phone = "";
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSafeActivity.class)).setup().get();
        ((ViewGroup) safe.findViewById(R.id.h5_rows)).getChildAt(0).performClick();
        Intent intent = shadowOf(safe).getNextStartedActivity();
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        assertEquals("绑定手机号", bind.titleView.getText().toString());

        String phone = "13900000077";
        bind.findViewById(R.id.btn_other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.account_edit)).setText(phone);
        dialog.findViewById(R.id.btn_get_validate).performClick();
        AppLauncher.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.canSendCode);
        assertTrue(((TextView) dialog.findViewById(R.id.btn_get_validate)).getText().toString().startsWith("已发送("));

        String code = store.smsCodes.get(phone);
        ((TextView) dialog.findViewById(R.id.code_validate)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.btn_binding).performClick();
        AppLauncher.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(bind.isFinishing());

        bind.findViewById(R.id.btn_other).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.account_edit)).setText(phone);
        ((TextView) dialog.findViewById(R.id.code_validate)).setText(code);
        dialog.findViewById(R.id.btn_binding).performClick();
        AppLauncher.settle();
        assertEquals(phone, user.phone);
        assertTrue(bind.isFinishing());
        assertEquals(phone, UserAccountManager.getInstance().getPhoneNumber());
    }

    /** From the launcher: 我的 → 账号安全 → the phone row, with a phone that another account holds; 确定 merges the two. */
    @Test
    public void phoneOfAnotherAccountIsMergedOnOk() throws Exception {
        AppLauncher.login();
        Store store = BackendServer.get().store;
        user = store.user(UserAccountManager.getInstance().getYid());
        user.phone = "";
        user.cashFen = 50;
        Store.User holder = store.newUser(false);
        holder.phone = "13700000261";
        holder.cashFen = 120;
        holder.coins = 300;
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        PersonalTabFragment tab = PersonalHeadViewTest.myTab();
        PersonalHeadViewTest.entry(tab, 0).performClick();
        AccountSafeActivity safe = PersonalHeadViewTest.open(AccountSafeActivity.class);
        ((ViewGroup) safe.findViewById(R.id.h5_rows)).getChildAt(0).performClick();
        BindingPhoneActivity bind = PersonalHeadViewTest.open(BindingPhoneActivity.class);
        bind.findViewById(R.id.btn_other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.account_edit)).setText(holder.phone);
        dialog.findViewById(R.id.btn_get_validate).performClick();
        AppLauncher.settle();
        ((TextView) dialog.findViewById(R.id.code_validate)).setText(store.smsCodes.get(holder.phone));
        dialog.findViewById(R.id.btn_binding).performClick();
        AppLauncher.settle();
        assertEquals(Arrays.asList(holder.name, "1.2元", "300金币", "1.20元"), Arrays.asList(bind.phoneNameText.getText().toString(),
                bind.phoneBalanceText.getText().toString(), bind.phoneFlashText.getText().toString(), bind.phoneTotalText.getText().toString()));

        dialog.findViewById(R.id.close_sign_dialog_btn).performClick();
        bind.findViewById(R.id.btn_ok).performClick();
        AppLauncher.settle();
        assertTrue(bind.isFinishing());
        assertNull(store.user(user.yid));
        assertEquals(holder.yid, UserAccountManager.getInstance().getYid());
        assertEquals(170, holder.cashFen);
        assertEquals(1.7, UserAccountManager.getInstance().getCashBalance(), 0.001);
        assertEquals(holder.phone, UserAccountManager.getInstance().getPhoneNumber());
        // The merged account is the one later tests sign in with
        user = holder;
        holder.cashFen = holder.coins = 0;
    }
}
