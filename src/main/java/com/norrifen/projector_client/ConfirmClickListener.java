/*
 * Handles the confirm button of the password dialog: it closes the dialog, stores the typed
 * password and passes the network name and password to WifiSettingActivity.connectWifi.
 */
package com.norrifen.projector_client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class ConfirmClickListener implements OnClickListener {
	final WifiSettingActivity activity;
	private final AlertDialog dialog;
	private final String wifiName;
	private final EditText passwordEdit;

	ConfirmClickListener(WifiSettingActivity activity,
			AlertDialog dialog, String wifiName,
			EditText passwordEdit) {
		this.activity = activity;
		this.dialog = dialog;
		this.wifiName = wifiName;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		SharedPreferences preferences = this.activity
				.getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
		String password = this.passwordEdit.getText().toString();
		// The password is saved under the network name in the "wifi_key" preferences, the key
		// showPasswordDialog reads to prefill the field next time; commit writes it before
		// connecting.
		preferences.edit().putString(this.wifiName, password).commit();
		this.activity.connectWifi(this.wifiName, password);
	}
}
