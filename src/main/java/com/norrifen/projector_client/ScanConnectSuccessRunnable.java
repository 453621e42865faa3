package com.norrifen.projector_client;

/**
 * Closes the progress dialog, then closes the scan screen.
 */
class ScanConnectSuccessRunnable implements Runnable {
	final ScanBleActivity activity;

	ScanConnectSuccessRunnable(ScanBleActivity paramScanBleActivity) {
		this.activity = paramScanBleActivity;
	}

	@Override
	public void run() {
		this.activity.progressDialog.dismiss();
		this.activity.finish();
	}
}
