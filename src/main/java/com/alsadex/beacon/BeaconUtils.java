/*
 * Builds the key a beacon has in trigger expressions: its three identifiers joined by underscores
 * and upper-cased.
 */
package com.alsadex.beacon;

import org.altbeacon.beacon.Beacon;

public class BeaconUtils {

    public static String formatBeacon(Beacon beacon) {
        return (String.valueOf(beacon.getId1()) + "_" + String.valueOf(beacon.getId2()) + "_" + String.valueOf(beacon.getId3())).toUpperCase();
    }
}
