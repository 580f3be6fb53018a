// Stand-in for the Baidu Mobads SDK's com.baidu.mobads.a.a (not served): the receiver that b registers for
// package-added broadcasts; it logs the installed package.
package com.baidu.mobads.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class a extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("XAdInstallController", "installed " + intent.getDataString());
    }
}
