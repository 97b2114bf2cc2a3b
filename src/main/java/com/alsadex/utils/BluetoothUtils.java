/*
 * Turns Bluetooth on only when a default adapter exists and is off or turning off. Otherwise
 * nothing happens, including on devices without Bluetooth.
 */
package com.alsadex.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
    public static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null
                && (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF
                || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {
            bluetoothAdapter.enable();
        }
    }

}
