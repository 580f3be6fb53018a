// Stand-in for the Baidu Mobads SDK's package utils (not served): takes an ad's downloaded APK to install.
package com.baidu.mobads.interfaces.utils;

import android.content.Context;

import java.io.File;

public interface IXAdPackageUtils {
    void b(Context context, File apk);
}
