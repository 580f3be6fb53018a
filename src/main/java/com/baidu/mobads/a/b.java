/*
 * Registers a listener for package-added broadcasts when a package name is known, then passes the
 * stored file to the SDK package utilities. The receiver must be supplied through
 * a(BroadcastReceiver) before a() runs, because a() registers whatever is stored in d at that
 * moment.
 */
package com.baidu.mobads.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.a.d;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.io.File;

public class b extends d {
    private a d;
    /**
     * Logger fetched once from the foundation facade; a() uses it to report failures.
     */
    public final IXAdLogger a = XAdSDKFoundationFacade.getInstance().getAdLogger();
    private String e;
    private File f;
    private Boolean g;

    public b(Context context, String packageName, File apkFile, boolean installSilently) {
        super(context);
        this.e = packageName;
        this.f = apkFile;
        this.g = installSilently;
    }

    public void a(BroadcastReceiver receiver) {
        // The cast throws ClassCastException unless the receiver passed in is an instance of a.
        this.d = (a) receiver;
    }

    public void a() {
        try {
            // listen for the package being added, then hand the file to the package utils
            if (this.e != null) {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                // Package-added broadcasts carry a package URI, so the filter needs the "package"
                // scheme or it will match none of them.
                intentFilter.addDataScheme("package");
                b.registerReceiver(d, intentFilter);
            }
            XAdSDKFoundationFacade.getInstance().getPackageUtils()
                    .b(b, f);
        } catch (Exception ex) {
            // Any exception from registering or from the package utilities ends here and is logged
            // with an empty message, so callers get no signal.
            a.e("XAdInstallController", "");
        }
    }
}
