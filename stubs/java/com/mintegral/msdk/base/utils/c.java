// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.utils.c (not served): device and app facts of a request. The stand-in gives the app's
// own package facts and public build facts, and no advertising id or other identifier.
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

public class c {
    private static PackageInfo info(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String q(Context ctx) { return ctx.getPackageName(); }

    public static String l(Context ctx) { PackageInfo p = info(ctx); return p == null ? "" : p.versionName; }

    public static int k(Context ctx) { PackageInfo p = info(ctx); return p == null ? 0 : p.versionCode; }

    public static int i(Context ctx) { return ctx.getResources().getConfiguration().orientation; }

    public static String c() { return Build.MODEL; }

    public static String e() { return Build.BRAND; }

    public static String k() { return ""; }

    public static String b() { return ""; }

    public static String a() { return ""; }

    public static int s(Context ctx) { return 0; }

    public static String h(Context ctx) { return Locale.getDefault().getLanguage(); }

    public static String h() { return TimeZone.getDefault().getID(); }

    public static String f() { String ua = System.getProperty("http.agent"); return ua == null ? "" : ua; }

    public static String t(Context ctx) { return ""; }

    public static int n(Context ctx) { return ctx.getResources().getDisplayMetrics().widthPixels; }

    public static int o(Context ctx) { return ctx.getResources().getDisplayMetrics().heightPixels; }

    public static String a(String pkgSource, Context ctx) { return pkgSource == null ? "" : pkgSource; }
}
