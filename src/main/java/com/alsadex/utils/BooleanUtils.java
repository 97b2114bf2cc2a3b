/*
 * Null-tolerant Boolean checks: trueIfNull treats null as true, while falseIfNull and isTrue treat
 * null as false.
 */
package com.alsadex.utils;

public class BooleanUtils {

    public static boolean trueIfNull(Boolean b) {
        return b == null || b.booleanValue();
    }

    public static boolean falseIfNull(Boolean b) {
        return b == null ? false : b.booleanValue();
    }

    public static boolean isTrue(Boolean b) {
        return Boolean.TRUE.equals(b);
    }
}
