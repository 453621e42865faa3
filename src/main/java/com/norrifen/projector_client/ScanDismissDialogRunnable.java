/*
 * Closes ScanBleActivity's progress dialog on disconnect, without finishing the screen.
 */
package com.norrifen.projector_client;

class ScanDismissDialogRunnable implements Runnable {
	final ScanBleActivity activity;

	ScanDismissDialogRunnable(ScanBleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.progressDialog.dismiss();
	}
}
