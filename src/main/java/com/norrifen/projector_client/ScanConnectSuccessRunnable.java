/*
 * After a successful connection, closes ScanBleActivity's progress dialog and finishes the scan
 * screen.
 */
package com.norrifen.projector_client;

class ScanConnectSuccessRunnable implements Runnable {
	final ScanBleActivity activity;

	ScanConnectSuccessRunnable(ScanBleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.progressDialog.dismiss();
		this.activity.finish();
	}
}
