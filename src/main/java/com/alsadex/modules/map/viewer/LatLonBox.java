/*
 * Plain holder for a box's north, south, east and west edges plus its rotation and altitude. It is
 * filled either from a Plan's stored values by buildLatLonBox or directly through the constructor.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.Plan;

public class LatLonBox {
    public double north;
    public double south;
    public double east;
    public double west;
    public double rotation;
    public double altitude;

    /**
     * Returns null when any edge is missing. A null rotation or altitude is taken as 0, the KML
     * default.
     */
    public static LatLonBox buildLatLonBox(Plan plan) {
        final Double east = plan.getLatLonBoxEast();
        final Double west = plan.getLatLonBoxWest();
        final Double north = plan.getLatLonBoxNorth();
        final Double south = plan.getLatLonBoxSouth();
        final Double rotation = plan.getLatLonBoxRotation();
        final Double altitude = plan.getLatLonBoxAltitude();

        if (east == null || west == null || north == null || south == null) {
            return null;
        }

        return new LatLonBox(north, south, east, west, rotation != null ? rotation : 0.0, altitude != null ? altitude : 0.0);
    }

    /**
     * Arguments run north, south, east, west, then rotation and altitude. Swapping two of these
     * doubles would still compile but would mirror the box.
     */
    public LatLonBox(final double north, final double south, final double east, final double west, final double rotation, final double altitude) {
        this.east = east;
        this.north = north;
        this.south = south;
        this.west = west;
        this.rotation = rotation;
        this.altitude = altitude;
    }
}
