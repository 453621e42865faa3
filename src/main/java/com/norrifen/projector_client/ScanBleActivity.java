/*
 * Scans for Bluetooth LE devices, lists those whose name starts with "P001" and connects to the
 * one the user taps. onCreate registers the activity as a listener on the shared BLE manager and
 * starts the scan with itself as the callback; onDestroy stops the scan and removes the listener.
 * Tapping a row stops scanning, shows the progress dialog and connects by address. The connect
 * callbacks post the Scan*Runnable classes to the UI thread, which close the dialog and, on
 * success, finish the screen.
 */
package com.norrifen.projector_client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norrifen.ble.callback.ConnectStateListener;
import com.norrifen.projector_client.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanBleActivity extends Activity implements LeScanCallback, 
		OnClickListener,
		OnItemClickListener,ConnectStateListener{
	private ListView deviceListView;
	/**
	 * Found devices in discovery order; the same list object is given to DeviceListAdapter, so
	 * onItemClick positions index into it.
	 */
	List devices;
	private DeviceListAdapter deviceAdapter;
	private ProgressBar progressBar;
	/**
	 * Dismissed by ScanConnectSuccessRunnable, ScanConnectFailedRunnable and
	 * ScanDismissDialogRunnable.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scan_ble);
		findViewById(R.id.ib_back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressDialog = new ProgressDialog(this,android.R.style.Theme_Material_Light_Dialog_NoActionBar);
		progressDialog.setMessage(getString(R.string.connecting));
		progressDialog.setCanceledOnTouchOutside(false);

		MyApplication.getInstance().getBleManager().addListener(this);
		deviceListView = (ListView) findViewById(R.id.lv_device);
		devices = new ArrayList();
		deviceAdapter = new DeviceListAdapter(this, devices);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(this);
		// Scanning starts only after the list and adapter exist, because onLeScan writes to
		// devices and deviceAdapter.
		MyApplication.getInstance().getBleManager().startScan(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().getBleManager().stopScan(this);
		MyApplication.getInstance().getBleManager().removeListener(this);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		MyApplication.getInstance().getBleManager().stopScan(this);
		progressDialog.show();
		progressBar.setVisibility(View.INVISIBLE);
		MyApplication.getInstance().getBleManager().connectAddress(((BluetoothDevice) this.devices.get(position)).getAddress());
	}

	@Override
	public void onLeScan(BluetoothDevice bluetoothDevice, int rssi,
			byte[] scanRecord) {
		// Devices without a name are skipped, which also keeps getName() non-null on every listed
		// device for the comparison below.
		if (bluetoothDevice.getName() == null) {
			return;
		} else {
			if (bluetoothDevice.getName().startsWith("P001")) {
				// add the device only if it is not listed yet
				Iterator iterator = this.devices.iterator();
				BluetoothDevice device;
				// Walks the list until a device with the same name and address turns up (return
				// without adding) or the list runs out (append and refresh); with two listed
				// devices, a new address is added after both are checked.
				do {
					if (!iterator.hasNext()) {
						this.devices.add(bluetoothDevice);
						this.deviceAdapter.notifyDataSetChanged();
						return;
					}
					device = (BluetoothDevice) iterator.next();
				} while (!device.getName().equals(bluetoothDevice.getName())
						|| !device.getAddress().equals(
								bluetoothDevice.getAddress()));
				return;
			}
			return;
		}

	}

	@Override
	public void onDisconnected(BluetoothDevice bluetoothDevice) {
		runOnUiThread(new ScanDismissDialogRunnable(this));
	}

	@Override
	public void onConnectSuccess(BluetoothDevice device) {
		Log.d("aaa","scanAct onConnectSuccess");
		runOnUiThread(new ScanConnectSuccessRunnable(this));
	}

	@Override
	public void onConnectFailed(BluetoothDevice device) {
		runOnUiThread(new ScanConnectFailedRunnable(this));
	}
}
