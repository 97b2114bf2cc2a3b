// Stand-in for the HDM map engine's projection (com.hdm_i, no registry serves it): UTM <-> WGS84 for a "+proj=utm +zone=N [+south]" definition.
package com.hdm_i.dm.android.geo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Projection {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double K0 = 0.9996;
    private static final double E2 = F * (2 - F);
    private static final double EP2 = E2 / (1 - E2);

    private final int zone;
    private final boolean south;

    public Projection(String definition) {
        Matcher matcher = Pattern.compile("\\+zone=(\\d+)").matcher(definition);
        if (!definition.contains("+proj=utm") || !matcher.find()) {
            throw new IllegalArgumentException("Only UTM definitions are known: " + definition);
        }
        zone = Integer.parseInt(matcher.group(1));
        south = definition.contains("+south");
    }

    /** The map database may hold its own definition; the given one is kept. */
    public Projection(String definition, String databasePath) {
        this(definition);
    }

    private double centralMeridian() {
        return Math.toRadians((zone - 1) * 6 - 180 + 3);
    }

    /** {easting, northing} in metres to {longitude, latitude} in degrees, in place. */
    public void transformToWGS84(double[] point) {
        double x = point[0] - 500000.0;
        double y = south ? point[1] - 10000000.0 : point[1];
        double m = y / K0;
        double mu = m / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256));
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin1 = Math.sin(phi1), cos1 = Math.cos(phi1), tan1 = Math.tan(phi1);
        double n1 = A / Math.sqrt(1 - E2 * sin1 * sin1);
        double t1 = tan1 * tan1;
        double c1 = EP2 * cos1 * cos1;
        double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin1 * sin1, 1.5);
        double d = x / (n1 * K0);
        double lat = phi1 - (n1 * tan1 / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lon = centralMeridian() + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos1;
        point[0] = Math.toDegrees(lon);
        point[1] = Math.toDegrees(lat);
    }

    /** {longitude, latitude} in degrees to {easting, northing} in metres, in place. */
    public void transformFromWGS84(double[] point) {
        double lat = Math.toRadians(point[1]);
        double lon = Math.toRadians(point[0]);
        double sin = Math.sin(lat), cos = Math.cos(lat), tan = Math.tan(lat);
        double n = A / Math.sqrt(1 - E2 * sin * sin);
        double t = tan * tan;
        double c = EP2 * cos * cos;
        double a = cos * (lon - centralMeridian());
        double m = A * ((1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256) * lat
                - (3 * E2 / 8 + 3 * E2 * E2 / 32 + 45 * E2 * E2 * E2 / 1024) * Math.sin(2 * lat)
                + (15 * E2 * E2 / 256 + 45 * E2 * E2 * E2 / 1024) * Math.sin(4 * lat)
                - (35 * E2 * E2 * E2 / 3072) * Math.sin(6 * lat));
        double x = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + 500000.0;
        double y = K0 * (m + n * tan * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
        point[0] = x;
        point[1] = south ? y + 10000000.0 : y;
    }

    public void dispose() {
    }
}
