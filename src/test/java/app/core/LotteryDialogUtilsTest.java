package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The lottery rule dialogs: scratch-card rules from the server, the guess rules shown once at a time, the scratch hint. */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogUtilsTest {
    private Activity activity;

    /** A rules dialog left showing would stop later ones. */
    @After
    public void closeRules() {
        LotteryDialogUtils.rulesDialogShowing = false;
    }

    @Before
    public void setUp() throws Exception {
        AppLauncher.startBackend();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        LotteryDialogUtils.rulesDialogShowing = false;
    }

    @Test
    public void scratchRulesListTheTimesAndTheButtonScrollsTheListUp() throws Exception {
        AtomicInteger scrolls = new AtomicInteger();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scrolls.incrementAndGet();
            }
        }, new IntentFilter("scroll_to_top"));
        LotteryDialogUtils.fetchScratchRules(activity);
        HttpLayerTest.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("刮刮卡规则", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView times = dialog.findViewById(R.id.recyvlerview);
        assertEquals(5, times.getAdapter().getItemCount());
        dialog.findViewById(R.id.tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scrolls.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guessRulesOpenOnceAtATime() throws Exception {
        LotteryDialogUtils.fetchGuessRules(activity);
        LotteryDialogUtils.fetchGuessRules(activity);
        HttpLayerTest.await(() -> ShadowDialog.getLatestDialog() != null);
        AppLauncher.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        LotteryDialogUtils.fetchGuessRules(activity);
        HttpLayerTest.await(() -> ShadowDialog.getLatestDialog() != first);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void scratchHintCountsDownAndClosesItself() {
        LotteryDialogUtils.showScratchDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.tv_button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始刮卡(5)", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }
}
