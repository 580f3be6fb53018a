// Stand-in for the Baidu Mobads SDK's com.baidu.mobads.utils.XAdSDKFoundationFacade (not served): its logger and
// package utils. The stand-in ads download no APK, so a handed file is only logged.
package com.baidu.mobads.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;

import java.io.File;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();
    private final IXAdLogger logger = new IXAdLogger() {
        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    public IXAdLogger getAdLogger() {
        return logger;
    }

    public IXAdPackageUtils getPackageUtils() {
        return new IXAdPackageUtils() {
            @Override
            public void b(Context context, File apk) {
                Log.d("XAdPackageUtils", "apk " + apk);
            }
        };
    }
}
