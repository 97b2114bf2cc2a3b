// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (only an AndroidX play-services-maps is served): makes the camera moves the code asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    /** Width of the whole world at zoom 0, in dp, as in Google Maps' tiles. */
    private static final double WORLD_DP = 256.0;
    /**
     * A fixed cap, where in Maps the greatest zoom depends on the place and the map type.
     */
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                return cameraPosition;
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        });
    }

    /**
     * Centres the bounds with the greatest zoom (Web Mercator) that shows them inside the map less
     * the padding on each side, facing north without tilt. The map must have been laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingPx) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                if (widthPx == 0 || heightPx == 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                }
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) {
                    lngSpan += 360.0;
                }
                double lngFraction = lngSpan / 360.0;
                double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                double widthDp = Math.max(widthPx - 2 * paddingPx, 1) / density;
                double heightDp = Math.max(heightPx - 2 * paddingPx, 1) / density;
                double zoom = Math.min(zoomFor(widthDp, lngFraction), zoomFor(heightDp, latFraction));
                return new CameraPosition(bounds.getCenter(), (float) Math.max(0.0, Math.min(MAX_ZOOM, zoom)), 0f, 0f);
            }
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double zoomFor(double sizeDp, double fraction) {
        if (fraction <= 0) {
            return MAX_ZOOM;
        }
        return Math.log(sizeDp / WORLD_DP / fraction) / Math.log(2);
    }
}
