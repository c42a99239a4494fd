package com.landetia.wx.common.shared;

/**
 * Helpers shared by client and server code.
 */
public final class SharedUtil {
    private static final double EPSILON = 1e-9;

    private SharedUtil() {
    }

    /** Compares two doubles within a fixed small tolerance, without a relative scale. */
    public static boolean equalsDoubleFast(double a, double b) {
        // Values exactly 1e-9 apart count as unequal, and NaN never equals anything.
        return Math.abs(a - b) < EPSILON;
    }
}
