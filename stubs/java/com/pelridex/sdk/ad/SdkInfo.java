// Stand-in for the WN ad SDK's com.pelridex.sdk.ad.SdkInfo (outside code): the device and app facts an ad request
// carries. The stand-in gathers no identifiers, installed apps or location: those stay empty; the request
// signature is a SHA-256 of the signed parts.
package com.pelridex.sdk.ad;

import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();

    public final List<String> installedPackages = new ArrayList<>();
    public double latitude, longitude;
    public float locationAccuracy;
    public long locationTime;
    public String mediaName = "", appName = "", appVersion = "", cpuInfo = "", carrier = "", androidId = "", imei = "",
            sdkOaid = "";
    public int cpuCoreNum = Runtime.getRuntime().availableProcessors();
    public long totalRam, totalCapacity, remainCapacity;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String sign(Context context, String url, String et, String nonce) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((url + "|" + et + "|" + nonce).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public String getOsVersion() { return Build.VERSION.RELEASE; }

    public String getBrand() { return Build.BRAND; }

    public String getManufacturer() { return Build.MANUFACTURER; }

    public String getModel() { return Build.MODEL; }

    public String getMac() { return ""; }

    public String getDeviceId() { return ""; }

    public String getOaid() { return ""; }
}
