package app.core;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts; without a duration they are short. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    public static void showWithDuration(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }
}
