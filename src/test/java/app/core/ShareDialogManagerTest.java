package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.melneza.retrofithttp.HttpLayerTest;
import com.video.msss.AppLauncher;
import com.video.msss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a video from the video pages: the download asks for storage first, WeChat missing is told. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogManagerTest {
    private Activity activity;

    /** A share sheet left showing would stop later shares. */
    @After
    public void closeSheet() {
        if (ShareDialogManager.sharePopup != null) ShareDialogManager.sharePopup.dismiss();
    }

    @Before
    public void setUp() throws Exception {
        LoginHelper.canSend = true;
        AppLauncher.login();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        ShareDialogManager.sharePopup = null;
        ShareDialogManager.animating = false;
    }

    private View share(boolean canDownload) throws Exception {
        SmallVideoEntity video = new Gson().fromJson("{\"_id\":\"v1\",\"title\":\"猫咪\",\"can_download\":" + canDownload + "}", SmallVideoEntity.class);
        ShareDialogManager.shareVideo(video);
        HttpLayerTest.await(() -> ShareDialogManager.sharePopup != null);
        assertTrue(ShareDialogManager.sharePopup.isShowing());
        return ShareDialogManager.sharePopup.getContentView();
    }

    @Test
    public void downloadFirstAsksForStorage() throws Exception {
        View sheet = share(true);
        sheet.findViewById(R.id.share_to_local).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(null, ShareDownloadTask.progressDialog);
    }

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() throws Exception {
        View sheet = share(false);
        assertEquals(View.GONE, sheet.findViewById(R.id.share_to_local).getVisibility());
        sheet.findViewById(R.id.share_to_wx).performClick();
        assertEquals("调起微信失败，请检查是否安装了最新版微信", ShadowToast.getTextOfLatestToast());
    }
}
