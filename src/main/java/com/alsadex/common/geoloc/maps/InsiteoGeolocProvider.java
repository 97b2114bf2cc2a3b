/*
 * Provider for the INSITEO key that has no behaviour: starting and stopping do nothing, and the
 * listener never receives a position or a failure.
 */
package com.alsadex.common.geoloc.maps;

import android.content.Context;

import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;

public class InsiteoGeolocProvider extends GeolocProvider {

    public InsiteoGeolocProvider(Context context, GeolocListener geolocListener, LatLonBox latlonBox) {
        super(context, geolocListener, latlonBox);
    }

    @Override
    public void startLocalizing() {

    }

    @Override
    public void stopLocalizing() {

    }

    @Override
    public boolean isFineGPSEnabled(MapViewerFragment fragment) {
        // Always false, whatever the device state.
        return false;
    }
}
