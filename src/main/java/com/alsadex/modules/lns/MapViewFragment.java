/*
 * Map fragment that places a marker at each given coordinate and moves the camera to show them.
 * putCoordinates stores the array and, while no map exists yet, requests one asynchronously.
 * onMapReady keeps the map and calls initMap, which posts the marker and camera work to the
 * fragment's view so that it runs on the UI thread once the view is laid out.
 */
package com.alsadex.modules.lns;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.entities.Coordinate;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MeasuresUtils;

public class MapViewFragment extends SupportMapFragment implements OnMapReadyCallback {

    private Coordinate[] mCoordinates;

    private GoogleMap mMap;

    public MapViewFragment() {
    }

    /**
     * The array is read only when the posted work runs, so a later call made before then still
     * takes effect. Once the map exists, a new call just replaces the array and adds no markers.
     */
    public void putCoordinates(Coordinate[] coords) {
        mCoordinates = coords;
        initMapIfNeeded();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMapIfNeeded() {
        if (mMap == null) {
            getMapAsync(this);
        }
    }

    private void initMap() {
        // Posting defers the camera move until the view has a size, which the bounds-based camera
        // update needs.
        getView().post(new Runnable() {
            @Override
            public void run() {
                mMap.setMyLocationEnabled(true);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // With a null or empty array no markers are added and the camera is left where it
                // is.
                if (!CollectionsUtils.isEmpty(mCoordinates)) {
                    for (Coordinate coord : mCoordinates) {
                        LatLng latLng = new LatLng(coord.getLatitude(), coord.getLongitude());
                        builder.include(latLng);
                        mMap.addMarker(new MarkerOptions()
                                .position(latLng));
                    }
                    // A single point gives zero-size bounds, so it is centered at zoom 10 instead.
                    // Two or more points are fitted inside bounds with 72dp of padding converted
                    // to pixels.
                    if (mCoordinates.length > 1) {
                        LatLngBounds bounds = builder.build();
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, MeasuresUtils.DpToPx(72));
                        mMap.moveCamera(cu);
                    } else {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCoordinates[0].getLatitude(), mCoordinates[0].getLongitude()), 10));
                    }
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {
            initMap();
        }
    }
}
