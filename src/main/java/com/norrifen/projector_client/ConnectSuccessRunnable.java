/*
 * Updates MainActivity after a successful connection: it logs the device name, records it through
 * MyApplication.getInstance().setDeviceName, closes the connecting dialog if shown and switches
 * the connect button icon to its done drawable.
 */
package com.norrifen.projector_client;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class ConnectSuccessRunnable implements Runnable {
	final MainActivity activity;
	private final BluetoothDevice device;

	ConnectSuccessRunnable(MainActivity activity,
			BluetoothDevice device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void run() {
		Log.d("aaa", this.activity.getString(R.string.connect_to)
				+ this.device.getName());
		MyApplication.getInstance().setDeviceName(this.device.getName());
		if (this.activity.connectingDialog.isShowing())
			this.activity.connectingDialog.dismiss();
		this.activity.connectButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.connect_done,
				0, 0);
	}
}
