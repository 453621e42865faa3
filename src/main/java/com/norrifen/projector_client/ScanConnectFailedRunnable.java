package com.norrifen.projector_client;

/**
 * Closes the progress dialog and keeps the scan screen open.
 */
class ScanConnectFailedRunnable implements Runnable {
	final ScanBleActivity activity;

	ScanConnectFailedRunnable(ScanBleActivity paramScanBleActivity) {
		this.activity = paramScanBleActivity;
	}

	@Override
	public void run() {
		this.activity.progressDialog.dismiss();
	}
}
