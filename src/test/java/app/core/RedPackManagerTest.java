package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;

/** The tiny red packs popup, opened from the video tab's entry: packs from the server, opening one, and the video that doubles it. */
@RunWith(RobolectricTestRunner.class)
public class RedPackManagerTest {
    private Activity activity;
    private RedPackManager packs;

    /** A login dialog left showing would be handed to later tests' prompts; opened packs would be refused to them. */
    @After
    public void closeLogin() {
        if (LoginHelper.getDialog() != null) LoginHelper.getDialog().dismiss();
        packs.cancelCountDown();
        for (Store.User u : BackendServer.get().store.users.values()) u.packOpened.clear();
    }

    @Before
    public void setUp() throws Exception {
        AppLauncher.startBackend();
        com.lannevel.box.home.video.VideoTabFragmentTest.loggedOut();
        LoginHelper.dialog = null;
        LoginHelper.canSend = true;
        RedPackManager.instance = null;
        ClickUtils.lastTime = 0;
        packs = RedPackManager.getInstance();
    }

    private RecyclerView grid() throws Exception {
        activity = AppLauncher.launch();
        activity.findViewById(R.id.tv_tiny_red_pack).performClick();
        HttpLayerTest.await(() -> packs.popupWindow != null && packs.popupWindow.isShowing());
        RecyclerView grid = packs.popupContent.findViewById(R.id.tiny_pack_gird_item);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        assertEquals(10, grid.getAdapter().getItemCount());
        return grid;
    }

    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void openingAPackCreditsItsCoinsAndTheVideoDoublesThem() throws Exception {
        AppLauncher.login();
        UserAccountManager account = UserAccountManager.getInstance();
        long before = account.getGoldCoinBalance();
        RecyclerView grid = grid();
        cell(grid, 0).performClick();
        // A second tap within a second is ignored
        cell(grid, 1).performClick();
        HttpLayerTest.await(() -> ShadowDialog.getLatestDialog() != null && account.getGoldCoinBalance() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("50金币", ((TextView) dialog.findViewById(R.id.tv_flash_num)).getText().toString());
        assertEquals("恭喜获得50金币", ((TextView) dialog.findViewById(R.id.tv_rewardTop)).getText().toString());
        assertEquals(before + 50, account.getGoldCoinBalance());
        HttpLayerTest.await(() -> RedPackManager.redPacks.get(0).getNeed_time() > 0);
        assertTrue(RedPackManager.redPacks.get(0).getNeed_time() > 0);
        assertEquals(0, RedPackManager.redPacks.get(1).getNeed_time());
        assertTrue(packs.hasReadyPack());
        assertEquals("领红包", ((TextView) activity.findViewById(R.id.tv_tiny_red_pack)).getText().toString());
        // the opened pack counts down while the popup is open
        int left = RedPackManager.redPacks.get(0).getNeed_time();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(RedPackManager.redPacks.get(0).getNeed_time() < left);

        dialog.findViewById(R.id.tv_rewardButton).performClick();
        assertFalse(dialog.isShowing());
        HttpLayerTest.await(() -> account.getGoldCoinBalance() != before + 50);
        assertEquals(before + 200, account.getGoldCoinBalance());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void anOpenedPackIsRefusedAndTheEntryCountsDownToTheNextOne() throws Exception {
        AppLauncher.login();
        Store.User user = BackendServer.get().store.user(UserAccountManager.getInstance().getYid());
        for (int i = 0; i < 9; i++) user.packOpened.put(i, System.currentTimeMillis());
        long coins = user.coins;
        RecyclerView grid = grid();
        String shown = ((TextView) activity.findViewById(R.id.tv_tiny_red_pack)).getText().toString();
        assertTrue(shown, shown.matches("00:(10:00|0\\d:\\d\\d)"));
        Dialog before = ShadowDialog.getLatestDialog();
        cell(grid, 0).performClick();
        AppLauncher.settle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(coins, user.coins);
    }

    @Test
    public void aGuestTappingAPackIsAskedToLogIn() throws Exception {
        cell(grid(), 1).performClick();
        AppLauncher.settle();
        assertTrue(LoginHelper.getDialog().isShowing());
        assertEquals(0, RedPackManager.redPacks.get(1).getNeed_time());
    }

    @Test
    public void theLastCellOpensTheSharePage() throws Exception {
        AppLauncher.login();
        cell(grid(), 9).performClick();
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lannevel.box.x5Webview.X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(packs.redData.getData().getRed_share_url(), page.getStringExtra("url"));
    }
}
