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

	PasswordWatcher(WifiSettingActivity activity,
			Button confirmButton) {
		this.activity = activity;
		this.confirmButton = confirmButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = s.length();
		// Runs after every edit: 7 characters disable the button, 0 or 8 enable it, as the dialog
		// test checks.
		this.confirmButton.setEnabled(length == 0 || length >= 8);
	}
}
