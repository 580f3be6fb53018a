package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions for an Activity or Fragment. The answer goes to the source's public
 * method annotated with OnPermissionGranted, OnPermissionDenied (denied, may be asked again) or
 * OnPermissionFailed (denied with "never ask again") whose value is the request code.
 */
public class PermissionHandler {
    public final Object source;
    public int requestCode;
    public final List<String> permissions = new ArrayList<>();

    public PermissionHandler(Object source) {
        this.source = source;
    }

    public static PermissionHandler create(Object source) {
        return new PermissionHandler(source);
    }

    public static PermissionHandler with(Object source) {
        return new PermissionHandler(source);
    }

    public PermissionHandler setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHandler requestCode(int requestCode) {
        return setRequestCode(requestCode);
    }

    public PermissionHandler addPermission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public PermissionHandler setPermissions(String[] permissions) {
        this.permissions.clear();
        return addPermission(permissions);
    }

    public PermissionHandler request(String... permissions) {
        return addPermission(permissions);
    }

    public void start() {
        request();
    }

    // Granted at once below Android 6 or when nothing is missing; otherwise the system asks.
    public void request() {
        Activity activity = PermissionUtils.asActivity(source);
        if (activity == null) {
            return;
        }
        String[] perms = permissions.toArray(new String[0]);
        List<String> denied = PermissionUtils.filterDenied(activity, perms);
        if (!PermissionUtils.isMarshmallowOrLater() || denied.isEmpty()) {
            invoke(source, OnPermissionGranted.class, requestCode);
        } else if (source instanceof Fragment) {
            ((Fragment) source).requestPermissions(denied.toArray(new String[0]), requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object source, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            invoke(source, OnPermissionGranted.class, requestCode);
        } else if (PermissionUtils.hasPermanentlyDenied(PermissionUtils.asActivity(source), denied)) {
            invoke(source, OnPermissionFailed.class, requestCode);
        } else {
            invoke(source, OnPermissionDenied.class, requestCode);
        }
    }

    public static <A extends Annotation> void invoke(Object source, Class<A> annotation, int requestCode) {
        Method method = PermissionUtils.findAnnotatedMethod(source.getClass(), annotation, requestCode);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(source);
        } catch (Exception e) {
            Logger.log("PermissionHandler", "invoke failed: " + e);
        }
    }

    // Opens this app's page in the system settings, where a permanently denied permission can be granted.
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
