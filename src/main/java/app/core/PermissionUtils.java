/*
 * Runtime-permission helpers that sort permissions for an Activity by grant state and rationale
 * flag, and find callback methods by annotation and request code. The filter methods return an
 * empty list for a null Activity. On an exception they return whatever was collected before it.
 * asActivity turns a Fragment or Activity host into the Activity those methods need.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    /**
     * True from API 23 on, where dangerous permissions are granted at runtime.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> filterRationaleNeeded(Activity source, String... permissions) {
        final ArrayList<String> permissionsToShowRationale = new ArrayList<String>();

        if (source == null) {
            return permissionsToShowRationale;
        }

        try {
            // collect denied permissions that should show rationale
            for (String permission : permissions) {
                // A granted permission is skipped before the rationale query runs, so only denied
                // ones reach it.
                if (ContextCompat.checkSelfPermission(source, permission)
                        != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.shouldShowRequestPermissionRationale(source, permission)) {
                    permissionsToShowRationale.add(permission);
                }
            }
        } catch (Exception e) {

        }

        return permissionsToShowRationale;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> filterDenied(Activity source, String... permissions) {
        final ArrayList<String> neededPermissions = new ArrayList<String>();

        if (source == null) {
            return neededPermissions;
        }

        try {
            // collect permissions that are not granted
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(source, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    neededPermissions.add(permission);
                }
            }
        } catch (Exception e) {

        }

        return neededPermissions;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> filterPermanentlyDenied(Activity source, String... permissions) {
        final ArrayList<String> neededPermissions = new ArrayList<String>();

        if (source == null) {
            return neededPermissions;
        }

        try {
            // collect permissions that were previously denied and where never ask again has been ticked
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(source, permission) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(source, permission)) {
                    neededPermissions.add(permission);
                }
            }
        } catch (Exception e) {

        }

        return neededPermissions;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermanentlyDenied(Activity source, List<String> permissions) {

        if (source == null) {
            return false;
        }

        try {
            // look for a permission that was previously denied and where never ask again has been ticked
            for (String permission : permissions) {
                Logger.log("tracelog", "hasNeverAskAgainPermission:" + permission);
                if (ContextCompat.checkSelfPermission(source, permission) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(source, permission)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Scans the public methods from getMethods, inherited ones included, and returns the first
     * whose annotation value equals requestCode, or null if none does. getMethods has no fixed
     * order, so with two matches either may be returned.
     */
    public static <A extends Annotation> Method findAnnotatedMethod(Class<?> cls, Class<A> annotation, int requestCode) {
        for (Method m : cls.getMethods()) {
            if (m.isAnnotationPresent(annotation)) {
                if (matchesAnnotation(m, annotation, requestCode)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Only the three permission annotations are recognized; any other annotation class gives false
     * even when it is present.
     */
    public static boolean matchesAnnotation(Method m,
                                            Class<?> annotation,
                                            int requestCode) {
        if (annotation.equals(OnPermissionDenied.class)) {
            return requestCode == m.getAnnotation(OnPermissionDenied.class).value();
        } else if (annotation.equals(OnPermissionGranted.class)) {
            return requestCode == m.getAnnotation(OnPermissionGranted.class).value();
        } else if (annotation.equals(OnPermissionFailed.class)) {
            return requestCode == m.getAnnotation(OnPermissionFailed.class).value();
        }

        return false;
    }

    /**
     * A Fragment not attached to an Activity gives null from getActivity, and any other object
     * gives null.
     */
    public static Activity asActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            return (Activity) object;
        }
        return null;
    }
}
