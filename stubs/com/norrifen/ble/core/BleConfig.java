/*
 * Replacement for the maker's BLE library (com.norrifen.ble), which can't be had here. The app
 * only makes a config and hands it on, so it holds no settings.
 */
package com.norrifen.ble.core;

public class BleConfig {
}
