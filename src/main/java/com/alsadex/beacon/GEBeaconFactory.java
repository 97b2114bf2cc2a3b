/*
 * Picks GEBeaconManagerImpl only when the device reports Bluetooth LE,
 * MapViewerFragment.geolocType is not "PLANET_INTUS" and the AltBeacon BeaconManager class can be
 * loaded; otherwise it returns the no-op GEBeaconManagerEmpty.
 */
package com.alsadex.beacon;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.InformationsContent;

public class GEBeaconFactory {

    public static GEBeaconManager build(Context context) {
        boolean hasBluetoothLe = InformationsContent.hasBluetoothLe(context) && !MapViewerFragment.geolocType.equals("PLANET_INTUS");
        if (hasBluetoothLe) {
            try {
                Class.forName("org.altbeacon.beacon.BeaconManager");
            } catch (Exception e) {
                // AltBeacon library not available
                hasBluetoothLe = false;
            }
        }
        return hasBluetoothLe ? new GEBeaconManagerImpl() : new GEBeaconManagerEmpty();
    }
    
}
