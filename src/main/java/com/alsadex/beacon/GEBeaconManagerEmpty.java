/*
 * No-op manager returned when beacon scanning is unavailable; both methods do nothing.
 */
package com.alsadex.beacon;

import android.app.Activity;

public class GEBeaconManagerEmpty implements GEBeaconManager {

    @Override
    public void notifyUpdate(long eventId) {

    }

    @Override
    public void askForBluetoothIfNeeded(Activity activity, Callbacks callbacks) {

    }

}
