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

/** A web page's "take a photo": the camera permission is asked, and each answer leads where it should. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    @Test
    public void cameraIsAskedForAndEachAnswerHasItsOutcome() throws Exception {
        Activity host = Robolectric.setupActivity(AppCompatActivity.class);
        X5WebViewActivity.startWebViewActivity(host, "http://h5.example/avatar");
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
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
