// Stand-in for com.google.android.gms.maps.model.Marker (only an AndroidX play-services-maps is served): a marker kept by the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
