package com.lannevel.box.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.msss.AppLauncher;
import com.video.msss.R;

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

/** Binding a phone from 账号与安全: the SMS code with its countdown, a wrong code, then the bind. */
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
}
