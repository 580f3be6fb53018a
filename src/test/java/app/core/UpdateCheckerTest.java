package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check at start: a newer version is offered in a dialog; a forced one leaves no way but update or quit. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void anUpdateForTheAppsChannelIsOfferedAtStart() throws Exception {
        AppLauncher.startBackend();
        JsonArray versions = backend.BackendServer.get().store.seedArray("app_versions");
        JsonObject update = versions.get(1).getAsJsonObject().deepCopy();
        update.addProperty("channel", GlobalConfig.getInstance().getChannelName());
        versions.add(update);
        com.lannevel.box.home.video.VideoTabFragmentTest.loggedOut();
        try {
            AppLauncher.launch();
        } finally {
            versions.remove(update);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        assertEquals("下载", ((TextView) dialog.findViewById(R.id.btn_right)).getText().toString());
        dialog.findViewById(R.id.btn_left).performClick();
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndItsOtherChoiceLeaves() throws Exception {
        AppLauncher.startBackend();
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        UpdateChecker.getInstance().checkUpdate(activity, "old");
        HttpLayerTest.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.btn_left)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
