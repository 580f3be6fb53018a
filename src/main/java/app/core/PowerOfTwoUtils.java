package app.core;

public final class PowerOfTwoUtils {
    // Smallest power of two that is greater than or equal to value
    public static int nextPowerOfTwo(int value) {
        // Example: 5 gives numberOfLeadingZeros(4) = 29, then 1 << 3 = 8; an input of 1 gives 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
