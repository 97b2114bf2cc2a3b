/*
 * Builds a geolocation provider from a string name by looking it up in a fixed table of builders,
 * one per supported provider. The table is filled once during static initialization and wrapped as
 * unmodifiable, so no entries can be added at runtime. Each successful lookup creates a fresh
 * provider instance.
 */
package com.alsadex.common.geoloc.maps;

import android.content.Context;

import com.alsadex.modules.map.viewer.LatLonBox;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GeolocProviderFactory {
    /**
     * Each implementation passes its three arguments straight to one provider constructor.
     */
    interface internalGeolocFactory {
        public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox);
    }

    /**
     * The double-brace initializer fills an anonymous HashMap subclass before it is wrapped. Keys
     * are matched exactly and case-sensitively.
     */
    private static final Map<String, internalGeolocFactory> factories = Collections.unmodifiableMap(new HashMap<String, internalGeolocFactory>() {
        {
            put("GPS", new internalGeolocFactory() {
                @Override public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                    return new GPSGeolocProvider(context, geolocListener, latLonBox);
                }
            });
            put("INSITEO", new internalGeolocFactory() {
                @Override public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                    return new InsiteoGeolocProvider(context, geolocListener, latLonBox);
                }
            });
            put("POLESTAR", new internalGeolocFactory() {
                @Override public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                    return new PolestarGeolocProvider(context, geolocListener, latLonBox);
                }
            });
            // The key PLANET_INTUS selects RenvoTiaGeolocProvider.
            put("PLANET_INTUS", new internalGeolocFactory() {
                @Override public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                    return new RenvoTiaGeolocProvider(context, geolocListener, latLonBox);
                }
            });
        }
    });

    /**
     * This factory allows to create a geolocation provider
     * @param context
     * @param geolocListener
     * @param geolocProviderName The name of the geoloc provider
     * @param latlontBox
     * @return Null if the name of the geoloc provider doesn't exist, if not a geoloc provider instance.
     */
    public static GeolocProvider createGeolocProvider(Context context, GeolocProvider.GeolocListener geolocListener, String geolocProviderName, LatLonBox latlontBox) {
        // An unknown name, a different case such as "gps", or null all miss the map and produce
        // null. Callers must check the result before starting localization.
        internalGeolocFactory geolocFactory = factories.get(geolocProviderName);

        return (geolocFactory == null) ? null : geolocFactory.buildGeolocFactory(context, geolocListener, latlontBox);
    }
}
