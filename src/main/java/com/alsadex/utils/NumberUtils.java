package com.alsadex.utils;

/**
 * Null-safe comparisons of boxed numbers: a null counts as zero or as absent, as each method says.
 */
public class NumberUtils {

    public static int zeroIfNull(Integer value) {
        return value == null ? 0 : value;
    }

    public static long zeroIfNull(Long value) {
        return value == null ? 0L : value;
    }

    public static float zeroIfNull(Float value) {
        return value == null ? 0f : value;
    }

    public static double zeroIfNull(Double value) {
        return value == null ? 0d : value;
    }

    /**
     * True when a is strictly greater than b, a null counting as zero.
     */
    public static boolean gt(Long a, Long b) {
        // gt(null, 0L) is false and gt(1L, null) is true, because null reads as zero.
        return zeroIfNull(a) > zeroIfNull(b);
    }

    public static boolean isPositive(Integer value) {
        // Here null counts as absent, so it is never positive.
        return value != null && value > 0;
    }

    public static boolean isPositive(Float value) {
        return value != null && value > 0f;
    }

    /**
     * True when both are null or both hold the same value.
     */
    public static boolean equals(Long a, Long b) {
        // Long.equals compares values, so two separate boxes holding 1000 count as equal, which ==
        // would not.
        return a == null ? b == null : a.equals(b);
    }
}
