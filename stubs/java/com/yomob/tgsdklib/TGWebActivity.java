// Stand-in for the Yomob SDK's com.yomob.tgsdklib.TGWebActivity (not served): the ad's companion web page. It
// loads nothing: it reports the page closed to app.core.VideoAdManager at once and closes.
package com.yomob.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.VideoAdManager;

public class TGWebActivity extends Activity {
    public static void a(Activity activity) {
        activity.startActivity(new Intent(activity, TGWebActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VideoAdManager.getInstance() != null) VideoAdManager.getInstance().onWebClosed(this);
        finish();
    }
}
