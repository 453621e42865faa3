package com.norrifen.projector_client;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the confirm button only for a password that can be sent: empty, for an open network, or
 * at least 8 characters, the shortest WPA passphrase.
 */
class PasswordWatcher implements TextWatcher {
	final WifiSettingActivity activity;
	private final Button confirmButton;

	PasswordWatcher(WifiSettingActivity paramWifiSettingActivity,
			Button paramButton) {
		this.activity = paramWifiSettingActivity;
		this.confirmButton = paramButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		int length = paramEditable.length();
		this.confirmButton.setEnabled(length == 0 || length >= 8);
	}
}
