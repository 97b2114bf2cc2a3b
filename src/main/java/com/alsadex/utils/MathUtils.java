package com.alsadex.utils;

import android.graphics.Point;

/**
 * Matrices are 4x4 column-major float[16], as android.opengl.Matrix uses them.
 */
public class MathUtils {

    private static final double EARTH_RADIUS_METERS = 6371000d;

    /**
     * m times (x, y, z, 1), divided by the resulting w.
     */
    public static float[] matrix4MultiplyAndProjectVector3(float[] m, float[] v) {
        float x = m[0] * v[0] + m[4] * v[1] + m[8] * v[2] + m[12];
        float y = m[1] * v[0] + m[5] * v[1] + m[9] * v[2] + m[13];
        float z = m[2] * v[0] + m[6] * v[1] + m[10] * v[2] + m[14];
        float w = m[3] * v[0] + m[7] * v[1] + m[11] * v[2] + m[15];
        // When w is 1, dividing would change nothing. When w is 0, the point is left undivided
        // instead of becoming infinite or NaN.
        if (w != 0f && w != 1f) {
            x /= w;
            y /= w;
            z /= w;
        }
        return new float[] {x, y, z};
    }

    /**
     * m times (x, y, z, 0): the direction, translation left out.
     */
    public static float[] matrix4MultiplyVector3(float[] m, float[] v) {
        return new float[] {
                m[0] * v[0] + m[4] * v[1] + m[8] * v[2],
                m[1] * v[0] + m[5] * v[1] + m[9] * v[2],
                m[2] * v[0] + m[6] * v[1] + m[10] * v[2]
        };
    }

    /**
     * A new matrix: m followed by a translation of v in m's own coordinates (m times T(v)).
     */
    public static float[] matrix4TranslateWithVector3(float[] m, float[] v) {
        // Works on a copy, so m is left unchanged, and only the last column is rewritten. For
        // example, identity with v (1,2,3) gives r[12..14] = 1,2,3 and r[15] = 1.
        float[] r = m.clone();
        for (int i = 0; i < 4; i++) {
            r[12 + i] = m[i] * v[0] + m[4 + i] * v[1] + m[8 + i] * v[2] + m[12 + i];
        }
        return r;
    }

    /**
     * The smallest power of two at least equal to n (1 for n below 1).
     */
    public static int nearestPowerOf2(int n) {
        int p = 1;
        // For example, 5 gives 8, 8 gives 8, and 0 gives 1.
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    public static float getDist(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float getDist(Point a, Point b) {
        return getDist(a.x, a.y, b.x, b.y);
    }

    public static float max(float... values) {
        // At least one value is required; an empty array throws.
        float max = values[0];
        for (float value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * True when min <= value <= max, each bound counted in or not as told.
     */
    public static boolean between(int value, int min, int max, boolean includeMin, boolean includeMax) {
        // For example, between(5, 5, 10, false, true) is false.
        boolean aboveMin = includeMin ? value >= min : value > min;
        boolean belowMax = includeMax ? value <= max : value < max;
        return aboveMin && belowMax;
    }

    /**
     * Great-circle distance in metres between (lat1, lon1) and (lat2, lon2), in degrees: called
     * with a box's north, east, south and west it gives the length of its diagonal.
     */
    public static double distanceOnEarth(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // Haversine: a is the square of half the chord between the points.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // With this radius, one degree of latitude is about 2π·6371000/360 ≈ 111195 m.
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
