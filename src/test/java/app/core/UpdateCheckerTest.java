package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.google.gson.JsonObject;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The update check at start: a newer version is offered in a dialog and downloaded; a forced one leaves no way but update or quit. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /** FileProvider keeps the folders of the first application that asked; later tests have their own. */
    @After
    public void forgetTheFileProvidersFolders() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void anUpdateForTheAppsChannelIsOfferedAtStartAndItsDownloadOpensTheInstaller() throws Exception {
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

        // Robolectric starts no service on a bind: the test hands over the download service's binder, as Android would
        Application app = RuntimeEnvironment.getApplication();
        Service downloads = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
        dialog.findViewById(R.id.btn_right).performClick();
        Intent install = null;
        for (int i = 0; i < 200 && (install = shadowOf(app).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(22, new File(app.getExternalCacheDir(), "msss.apk").length());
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
