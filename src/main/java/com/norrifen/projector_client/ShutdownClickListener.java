/*
 * Dialog button handler that asks MainActivity's controller to send the "shutdown" power mode,
 * like RebootClickListener but with a different mode string.
 */
package com.norrifen.projector_client;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ShutdownClickListener implements OnClickListener {
	final MainActivity activity;

	ShutdownClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.controller.sendPowerMode("shutdown");
	}
}
