package app.core;

import android.content.Context;
import android.net.LocalServerSocket;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Device checks for the anti-cheat report: root (an "su" on the path), a virtual-app container
 * (a second copy of this package already holds its socket name) and an emulator (build values).
 */
public class VirtualAppChecker {
    public static LocalServerSocket packageSocket;

    public static boolean hasRootAccess() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    // The first copy of the package in a device binds the abstract socket named after it; a copy
    // run by a container finds the name taken.
    public static synchronized void checkPackage(String packageName, VirtualAppCallback callback) {
        if (packageSocket != null) {
            return;
        }
        try {
            packageSocket = new LocalServerSocket(packageName);
        } catch (Exception e) {
            callback.onComplete();
        }
    }

    public static boolean checkHookListener(Context context, StringListener listener) {
        String found = null;
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")) found = "fingerprint " + Build.FINGERPRINT;
        else if (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) found = "model " + Build.MODEL;
        else if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) found = "hardware " + Build.HARDWARE;
        else if (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")) found = "product " + Build.PRODUCT;
        if (found != null && listener != null) {
            listener.onResult(found);
        }
        return found != null;
    }
}
