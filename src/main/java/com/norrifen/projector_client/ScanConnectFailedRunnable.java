/*
 * Closes ScanBleActivity's progress dialog after a failed connection, leaving the scan screen
 * open.
 */
package com.norrifen.projector_client;

class ScanConnectFailedRunnable implements Runnable {
	final ScanBleActivity activity;

	ScanConnectFailedRunnable(ScanBleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.progressDialog.dismiss();
	}
}
