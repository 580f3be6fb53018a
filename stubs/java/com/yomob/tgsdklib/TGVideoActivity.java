// Stand-in for the Yomob SDK's com.yomob.tgsdklib.TGVideoActivity (not served): the video ad screen. It plays
// nothing: it reports the video completed to app.core.VideoAdManager at once and closes.
package com.yomob.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.VideoAdManager;

public class TGVideoActivity extends Activity {
    public static void b(Activity activity) {
        activity.startActivity(new Intent(activity, TGVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VideoAdManager.getInstance() != null) VideoAdManager.getInstance().onVideoCompleted(this);
        if (!isFinishing()) finish();
    }
}
