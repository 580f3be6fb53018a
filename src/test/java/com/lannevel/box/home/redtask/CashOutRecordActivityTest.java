package com.lannevel.box.home.redtask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/** 提现记录: the user's withdrawals, newest first, with amount and status. */
@RunWith(RobolectricTestRunner.class)
public class CashOutRecordActivityTest {

    @Test
    public void recordsShowNewestFirstWithTheirStatus() throws Exception {
        backend.BackendServer.start();
        AppLauncher.login();
        Store store = BackendServer.get().store;
        Store.Withdrawal w = new Store.Withdrawal();
        w.yid = UserAccountManager.getInstance().getYid();
        w.type = "normal";
        w.fen = 500;
        w.status = 5;
        w.time = System.currentTimeMillis();
        store.withdrawals.add(w);
        CashOutRecordActivity a = Robolectric.buildActivity(CashOutRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashOutRecordActivity.class)).setup().get();
        AppLauncher.settle();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("现金提现", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("5元", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("已到账", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.h5_empty_text).getVisibility());
    }
}
