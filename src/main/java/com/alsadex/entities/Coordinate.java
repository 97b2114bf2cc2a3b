/*
 * Holds a latitude/longitude pair and builds it from a string pair, an array of string pairs or an
 * array of parcelled values. Instances travel between Android components as Parcelables, written
 * latitude first, then longitude.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.utils.CollectionsUtils;

public class Coordinate implements Parcelable {
    private double latitude;
    private double longitude;

    public Coordinate(double pLatitude, double pLongitude) {
        this.latitude = pLatitude;
        this.longitude = pLongitude;
    }

    /**
     * Expects exactly [latitude, longitude], and Double.parseDouble throws NumberFormatException
     * on non-numeric text. The cast spreads the array into format arguments, so only the first
     * entry fills %s: {"1","2","3"} reports "Invalid coordinates 1".
     */
    public static Coordinate from(String[] pCoordinates) {
        if (pCoordinates.length != 2) {
            throw new IllegalArgumentException(String.format("Invalid coordinates %s", (Object[]) pCoordinates));
        }

        return new Coordinate(Double.parseDouble(pCoordinates[0]), Double.parseDouble(pCoordinates[1]));
    }

    /**
     * Converts each pair in order; one bad pair throws, and no array is returned.
     */
    public static Coordinate[] from(String[][] pCoordinates) {
        Coordinate[] coordinates = new Coordinate[pCoordinates.length];

        int index = 0;
        for (String[] coordinate : pCoordinates) {
            coordinates[index++] = from(coordinate);
        }

        return coordinates;
    }

    /**
     * Returns null, not an empty array, when CollectionsUtils.isEmpty accepts the input. Every
     * element must be a Coordinate, or the cast throws ClassCastException.
     */
    public static Coordinate[] from(Parcelable[] pCoordinates) {
        Coordinate[] coordinates = CollectionsUtils.isEmpty(pCoordinates) ? null : new Coordinate[pCoordinates.length];

        if (coordinates != null) {
            int index = 0;
            for (Parcelable coordinate : pCoordinates) {
                coordinates[index++] = (Coordinate) coordinate;
            }
        }

        return coordinates;
    }

    // getters
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * parcelable stuff
     */
    protected Coordinate(Parcel in) {
        // Reads fields in the order writeToParcel writes them; changing only one side would swap
        // latitude and longitude.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
