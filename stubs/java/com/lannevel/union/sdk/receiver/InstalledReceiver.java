// Stand-in for the union ad SDK's com.lannevel.union.sdk.receiver.InstalledReceiver (outside code): the queue of
// apps installed from ad clicks; the stand-in ads offer no app downloads, so a click is only logged.
package com.lannevel.union.sdk.receiver;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.model.AdInfo;

public class InstalledReceiver {
    public static void registerInstallingApp(String packageName, AdInfo info) {
        BLogger.d("UAD_LOG", "installing app " + packageName);
    }
}
