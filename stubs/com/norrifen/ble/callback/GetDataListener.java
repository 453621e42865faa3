/*
 * Replacement for the maker's BLE library (com.norrifen.ble), which can't be had here.
 */
package com.norrifen.ble.callback;

import com.norrifen.ble.core.DataListener;

public interface GetDataListener extends DataListener {
}
