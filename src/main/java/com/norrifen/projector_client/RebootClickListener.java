/*
 * Dialog button handler that asks MainActivity's controller to send the "reboot" power mode.
 */
package com.norrifen.projector_client;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RebootClickListener implements OnClickListener {
	final MainActivity activity;

	RebootClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.controller.sendPowerMode("reboot");
	}
}
