/*
 * Updates MainActivity's UI after a failed connection: it closes the connecting dialog if shown,
 * shows a failure toast and resets the connect button icon to its normal drawable.
 */
package com.norrifen.projector_client;

import com.norrifen.projector_client.ui.ToastUtil;

class ConnectFailedRunnable implements Runnable {
	final MainActivity activity;

	ConnectFailedRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.connectingDialog.isShowing())
			this.activity.connectingDialog.dismiss();
		ToastUtil.show(this.activity,
				R.string.connect_faild);
		this.activity.connectButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.connect_normal,
				0, 0);
	}
}
