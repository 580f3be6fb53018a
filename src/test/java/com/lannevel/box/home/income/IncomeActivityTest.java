package com.lannevel.box.home.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.UserAccountManager;
import backend.BackendServer;
import backend.Store;

/** 我的收益: the cash and coin detail lists, 20 rows a page, the next page when scrolled to the end. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest {

    private static IncomeDetailListFragment list(IncomeActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof IncomeDetailListFragment && type.equals(((IncomeDetailListFragment) f).coinType)) return (IncomeDetailListFragment) f;
        }
        throw new AssertionError("no list " + type);
    }

    @Test
    public void detailListsPageThroughTheLedger() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        Store store = BackendServer.get().store;
        Store.User user = store.user(UserAccountManager.getInstance().getYid());
        store.credit(user, true, 30, "阅读红包");
        for (int i = 0; i < 25; i++) store.credit(user, false, 10, "看视频奖励");
        IncomeActivity a = Robolectric.buildActivity(IncomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncomeActivity.class)).setup().get();
        AppLauncher.settle();
        IncomeDetailListFragment cash = list(a, "cash");
        assertEquals("阅读红包", cash.accountList.get(0).title);
        assertEquals("+0.3元", cash.accountList.get(0).amount);

        a.findViewById(R.id.h5_tab_gold).performClick();
        AppLauncher.settle();
        IncomeDetailListFragment gold = list(a, "gold");
        assertEquals(20, gold.accountList.size());
        assertEquals("+10金币", gold.accountList.get(0).amount);
        RecyclerView rv = gold.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        AppLauncher.dragged(rv);
        AppLauncher.settle();
        assertTrue(gold.accountList.size() >= 25);
        assertEquals(3, gold.page);
    }
}
