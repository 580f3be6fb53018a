package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.video.msss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A web page's picture choice: the camera or storage permission is asked, and each answer leads where it should. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    private static X5WebViewActivity page() {
        Activity host = Robolectric.setupActivity(AppCompatActivity.class);
        X5WebViewActivity.startWebViewActivity(host, "http://h5.example/avatar");
        return Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void galleryAsksForStorageThenOpensThePicker() {
        X5WebViewActivity page = page();
        page.jsBridge.getImageFileToJs("{\"needCrop\":0}");
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(page.getApplication()).grantPermissions(asked.requestedPermissions);
        page.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void cameraIsAskedForAndEachAnswerHasItsOutcome() throws Exception {
        X5WebViewActivity page = page();
        page.jsBridge.getImageFileToJs("{\"needCrop\":0}");
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        assertArrayEquals(camera, asked.requestedPermissions);

        // Denied but may be asked again: nothing more is shown
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        page.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(chooser, ShadowDialog.getLatestDialog());
        // Denied for good: the dialog that leads to the settings
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        page.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(chooser, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Granted: the camera opens and the page will get the photo's path
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.jsBridge.pendingTextAlt.endsWith(".jpg"));
    }
}
