package com.lannevel.box.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lannevel.box.home.personal.PersonalTabFragment;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** The real-name form the withdraw tab asks for before a first withdrawal: the server checks it, the account keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FillRealNameInfoActivityTest {

    @Test
    public void withdrawTabAsksForTheFormAndItIsSaved() throws Exception {
        BackendServer.start();
        AppLauncher.login();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        user.realName = "";
        user.idCard = "";
        UserAccountManager.getInstance().updateUserInfo();
        AppLauncher.settle();
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class)).setup().get();
        AppLauncher.settle();
        PersonalTabFragment tab = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalTabFragment) tab = (PersonalTabFragment) f;
        }
        tab.requestWithdraw(screen, "personal", 1, "normal", "", "", "", "", false, null, null);
        AppLauncher.settle();
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CircleRewardCommonF");
        ask.getView().findViewById(R.id.tv_btn_right).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        FillRealNameInfoActivity form = Robolectric.buildActivity(FillRealNameInfoActivity.class, intent).setup().get();
        assertEquals(user.phone, ((TextView) form.findViewById(R.id.h5_phone)).getText().toString());

        ((TextView) form.findViewById(R.id.h5_real_name)).setText("张三丰");
        ((TextView) form.findViewById(R.id.h5_id_card)).setText("1101");
        form.findViewById(R.id.h5_submit).performClick();
        AppLauncher.settle();
        assertEquals("请填写正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.h5_id_card)).setText("110101199001011234");
        form.findViewById(R.id.h5_submit).performClick();
        AppLauncher.settle();
        assertTrue(form.isFinishing());
        assertEquals("张三丰", user.realName);
        assertTrue(UserAccountManager.getInstance().isIdentityVerified());
    }
}
