/*
 * Common contract for the scanning and no-op beacon managers that GEBeaconFactory returns, so
 * callers need not know which one they hold.
 */
package com.alsadex.beacon;

import android.app.Activity;

import com.devspark.appmsg.AppMsg;

public interface GEBeaconManager {

    interface Callbacks {

        void askBluetooth(AppMsg appMsg);

    }

    void notifyUpdate(long eventId);

    void askForBluetoothIfNeeded(Activity activity, Callbacks callbacks);

}
