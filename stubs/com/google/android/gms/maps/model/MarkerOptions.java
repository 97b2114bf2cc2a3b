// Stand-in for com.google.android.gms.maps.model.MarkerOptions (only an AndroidX play-services-maps is served): what a new marker holds.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
