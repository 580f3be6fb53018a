package app.core;

import android.content.Context;

public final class DensityUtils3 {
    public static int dpToPx(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 1.5 dp at density 3.0 gives 4.5 + 0.5, which
        // becomes 5.
        return (int) (dp * scale + 0.5);
    }
}
