/*
 * Replacement for the maker's BLE library (com.norrifen.ble), which can't be had here: a small
 * working version over Android's Bluetooth LE API, with only the members that the app calls.
 */
package com.norrifen.ble.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {
    /** The descriptor through which a device is told to send notifications. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final List<BleListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Link> links = new HashMap<>();
    private DataListener dataListener;

    public BleManager(Context context) {
        this.context = context;
    }

    /** Asks the user to switch Bluetooth on when it is off. */
    public void enableBluetooth(Activity activity, int requestCode, BleConfig config) {
        if (!adapter.isEnabled())
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    public void startScan(LeScanCallback callback, BleConfig config) {
        adapter.startLeScan(callback);
    }

    public void stopScan(LeScanCallback callback) {
        adapter.stopLeScan(callback);
    }

    public synchronized void connect(String address, boolean autoConnect, BleConfig config) {
        Link link = new Link();
        links.put(address, link);
        link.gatt = adapter.getRemoteDevice(address).connectGatt(context, autoConnect, link);
    }

    public synchronized void disconnect(String address) {
        Link link = links.get(address);
        if (link != null)
            link.gatt.disconnect();
    }

    public synchronized boolean isConnected(String address) {
        Link link = links.get(address);
        return link != null && link.connected;
    }

    /** Queues the bytes for the characteristic with that UUID; writes go out one at a time. */
    public synchronized void write(String address, String uuid, byte[] data, BleConfig config) {
        Link link = links.get(address);
        if (link == null || !link.connected)
            return;
        for (BluetoothGattService service : link.gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
            if (characteristic != null) {
                link.queue.add(new Object[] { characteristic, data });
                link.next();
                return;
            }
        }
    }

    public void addListener(BleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BleListener listener) {
        listeners.remove(listener);
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public synchronized void close() {
        for (Link link : links.values())
            link.gatt.close();
        links.clear();
    }

    public void release() {
        close();
        listeners.clear();
        dataListener = null;
    }

    private synchronized void drop(BluetoothGatt gatt) {
        links.remove(gatt.getDevice().getAddress());
        gatt.close();
    }

    /** One connection: its callback, whether its services are ready, and its queue of writes. */
    private class Link extends BluetoothGattCallback {
        BluetoothGatt gatt;
        boolean connected;
        boolean writing;
        final ArrayDeque<Object[]> queue = new ArrayDeque<>();

        /** Starts the next queued write unless one is still under way; the caller holds the lock. */
        void next() {
            if (writing || queue.isEmpty())
                return;
            Object[] op = queue.poll();
            writing = true;
            boolean started;
            if (op[0] instanceof BluetoothGattDescriptor) {
                ((BluetoothGattDescriptor) op[0]).setValue((byte[]) op[1]);
                started = gatt.writeDescriptor((BluetoothGattDescriptor) op[0]);
            } else {
                ((BluetoothGattCharacteristic) op[0]).setValue((byte[]) op[1]);
                started = gatt.writeCharacteristic((BluetoothGattCharacteristic) op[0]);
            }
            if (!started) {
                writing = false;
                next();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                drop(gatt);
                for (BleListener listener : listeners)
                    listener.onConnectFailed(device);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                drop(gatt);
                for (BleListener listener : listeners)
                    listener.onDisconnected(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            synchronized (BleManager.this) {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
                            continue;
                        gatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                        if (descriptor != null)
                            queue.add(new Object[] { descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE });
                    }
                }
                connected = true;
                next();
            }
            for (BleListener listener : listeners)
                listener.onConnectSuccess(gatt.getDevice());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BleManager.this) {
                writing = false;
                next();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            onCharacteristicWrite(gatt, null, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            DataListener listener = dataListener;
            if (listener != null)
                listener.onGetData(gatt.getDevice(), gatt.getDevice().getName(), value);
        }

        /** Before Android 13 the value comes on the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }
    }
}
