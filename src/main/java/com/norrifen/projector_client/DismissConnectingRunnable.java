/*
 * Closes MainActivity's connecting dialog if it is showing and resets the connect button icon to
 * its normal drawable, without showing a toast.
 */
package com.norrifen.projector_client;

class DismissConnectingRunnable implements Runnable {
	final MainActivity activity;

	DismissConnectingRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.connectingDialog.isShowing())
			this.activity.connectingDialog.dismiss();
		this.activity.connectButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.connect_normal,
				0, 0);
	}
}
