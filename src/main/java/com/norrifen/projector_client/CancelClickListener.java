package com.norrifen.projector_client;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the password dialog without sending anything.
 */
class CancelClickListener implements OnClickListener {
	final WifiSettingActivity activity;
	private final AlertDialog dialog;

	CancelClickListener(WifiSettingActivity paramWifiSettingActivity,
			AlertDialog paramAlertDialog) {
		this.activity = paramWifiSettingActivity;
		this.dialog = paramAlertDialog;
	}

	@Override
	public void onClick(View paramView) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
