/*
 * Replacement for the maker's BLE library (com.norrifen.ble), which can't be had here.
 */
package com.norrifen.ble.core;

import android.bluetooth.BluetoothDevice;

public interface DataListener {
    /** A notification from the device, with the device's name. */
    void onGetData(BluetoothDevice device, String deviceName, byte[] data);
}
