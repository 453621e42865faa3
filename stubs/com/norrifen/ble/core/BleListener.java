/*
 * Replacement for the maker's BLE library (com.norrifen.ble), which can't be had here.
 */
package com.norrifen.ble.core;

import android.bluetooth.BluetoothDevice;

public interface BleListener {
    void onConnectSuccess(BluetoothDevice device);

    void onConnectFailed(BluetoothDevice device);

    void onDisconnected(BluetoothDevice device);
}
