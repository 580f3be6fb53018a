package msss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The invite reward dialog a web page asks for: its texts, the close button only after the countdown, its video credited. */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogHelperTest {

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void inviteRewardDialogClosesOnlyAfterItsCountdownAndItsVideoIsCredited() throws Exception {
        AppLauncher.startBackend();
        Activity host = Robolectric.setupActivity(AppCompatActivity.class);
        X5WebViewActivity.startWebViewActivity(host, "http://h5.example/invite");
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        page.jsBridge.showRewardDialog("{\"desc\":\"邀请成功\",\"button_desc\":\"看视频领取\",\"invitecode_cash\":5,\"time\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("邀请成功", text(dialog, R.id.tv_dialog_desc));
        assertEquals("恭喜获得5元现金红包", text(dialog, R.id.tv_sign_dialog_content));
        assertEquals("看视频领取", text(dialog, R.id.watch_video));
        assertEquals("3秒", text(dialog, R.id.tv_time_2));
        assertEquals(View.GONE, dialog.findViewById(R.id.img_close).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, dialog.findViewById(R.id.img_close).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_close).getVisibility());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());

        // Its button plays the invite video, which is credited
        AppLauncher.login();
        long coins = app.core.UserAccountManager.getInstance().getGoldCoinBalance();
        page.jsBridge.showRewardDialog("{\"desc\":\"邀请成功\",\"time\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_ok).performClick();
        com.melneza.retrofithttp.HttpLayerTest.await(() -> app.core.UserAccountManager.getInstance().getGoldCoinBalance() != coins);
        assertEquals(coins + 100, app.core.UserAccountManager.getInstance().getGoldCoinBalance());
    }

    private static String storeChosen(Activity host) {
        Dialog guide = InviteDialogHelper.showScoreGuideDialog(host, null);
        guide.findViewById(R.id.tv_go_to_score).performClick();
        assertFalse(guide.isShowing());
        Intent market = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.video.msss", market.getDataString());
        return market.getPackage();
    }

    @Test
    public void scoreGuideOpensTheOnlyStoreOrLetsTheUserChoose() {
        Activity host = Robolectric.setupActivity(AppCompatActivity.class);
        assertEquals(null, storeChosen(host));
        assertTrue(app.core.ScoreManager.isScoreDone());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.xiaomi.market";
        shadowOf(host.getPackageManager()).installPackage(store);
        assertEquals("com.xiaomi.market", storeChosen(host));
        store = new PackageInfo();
        store.packageName = "com.oppo.market";
        shadowOf(host.getPackageManager()).installPackage(store);
        assertEquals(null, storeChosen(host));
    }
}
