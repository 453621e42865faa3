/*
 * Shows the unsupport_ble string as a toast over MainActivity, wrapped as a Runnable so it can be
 * posted.
 */
package com.norrifen.projector_client;

import com.norrifen.projector_client.ui.ToastUtil;

class UnsupportedBleRunnable implements Runnable {
	final MainActivity activity;

	UnsupportedBleRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(this.activity,
				R.string.unsupport_ble);
	}
}
