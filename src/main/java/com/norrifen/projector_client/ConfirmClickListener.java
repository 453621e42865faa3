package com.norrifen.projector_client;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Saves the typed password under the network name, then sends the config.
 */
class ConfirmClickListener implements OnClickListener {
	final WifiSettingActivity activity;
	private final AlertDialog dialog;
	private final String wifiName;
	private final EditText passwordEdit;

	ConfirmClickListener(WifiSettingActivity paramWifiSettingActivity,
			AlertDialog paramAlertDialog, String paramString,
			EditText paramEditText) {
		this.activity = paramWifiSettingActivity;
		this.dialog = paramAlertDialog;
		this.wifiName = paramString;
		this.passwordEdit = paramEditText;
	}

	@Override
	public void onClick(View paramView) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		SharedPreferences localSharedPreferences = this.activity
				.getSharedPreferences("wifi_key", 0);
		String str1 = this.wifiName;
		String str2 = this.passwordEdit.getText().toString();
		// commit() writes to storage before the config is sent and the activity finishes. An empty
		// password is saved as well.
		localSharedPreferences.edit().putString(str1, str2).commit();
		this.activity.connectWifi(this.wifiName, this.passwordEdit.getText()
				.toString());
	}
}
