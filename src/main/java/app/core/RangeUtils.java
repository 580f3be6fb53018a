package app.core;

/** Range helpers of LottieValueAnimator. */
public final class RangeUtils {
    public static boolean inRange(float value, float min, float max) {
        return value >= min && value <= max;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
