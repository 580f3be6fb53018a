/*
 * Converts dp and sp to whole pixels using the display metrics, and reads the screen size in
 * pixels.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityUtils3 {
    public static int dpToPx(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dp * scale + 0.5);
    }

    // Without a context the system display density is used
    public static int dpToPx(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static int spToPx(Context context, double sp) {
        // scaledDensity also includes the user's font size setting, so the same sp can map to a
        // different pixel count than the same dp.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
