/*
 * Dismisses the password dialog from WifiSettingActivity.showPasswordDialog without saving or
 * sending anything, so the typed password is dropped.
 */
package com.norrifen.projector_client;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final WifiSettingActivity activity;
	private final AlertDialog dialog;

	CancelClickListener(WifiSettingActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
