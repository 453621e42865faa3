/*
 * Shows the unconnected string as a toast over MainActivity, wrapped as a Runnable so it can be
 * posted.
 */
package com.norrifen.projector_client;

import com.norrifen.projector_client.ui.ToastUtil;

class UnconnectedToastRunnable implements Runnable {
	final MainActivity activity;

	UnconnectedToastRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(this.activity, R.string.unconnected);
	}
}
