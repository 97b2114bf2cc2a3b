// Stand-in for com.google.android.gms.maps.model.LatLngBounds (only an AndroidX play-services-maps is served): the smallest box holding some points.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Unlike Maps, a south edge lying north of the north edge is not rejected.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * The middle of the box; a box crossing the 180th meridian has its west edge east of its east
     * edge.
     */
    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2.0;
        double west = southwest.longitude;
        double east = northeast.longitude;
        double longitude = west <= east ? (west + east) / 2.0 : (west + 360.0 + east) / 2.0;
        return new LatLng(latitude, longitude);
    }

    public static final class Builder {

        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        /**
         * Widens the box to the point, on whichever side of the longitude span gives the
         * narrower box.
         */
        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(mWest)) {
                mWest = longitude;
                mEast = longitude;
            } else if (!contains(longitude)) {
                if (eastwardDistance(longitude, mWest) < eastwardDistance(mEast, longitude)) {
                    mWest = longitude;
                } else {
                    mEast = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(mWest)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }

        private boolean contains(double longitude) {
            if (mWest <= mEast) {
                return mWest <= longitude && longitude <= mEast;
            }
            return mWest <= longitude || longitude <= mEast;
        }

        private static double eastwardDistance(double from, double to) {
            return ((to - from) % 360.0 + 360.0) % 360.0;
        }
    }
}
