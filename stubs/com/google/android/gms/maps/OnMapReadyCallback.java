// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (only an AndroidX play-services-maps is served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
