/*
 * Toggles whether the dialog's password field shows its text, following the checkbox, and keeps
 * the cursor at the end of the text after each switch.
 */
package com.norrifen.projector_client;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

class PasswordVisibilityListener implements OnCheckedChangeListener {
	final WifiSettingActivity activity;
	private final CheckBox checkBox;
	private final EditText passwordEdit;

	PasswordVisibilityListener(WifiSettingActivity activity,
			CheckBox checkBox, EditText passwordEdit) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The state is read from the stored checkbox instead of the isChecked argument;
		// showPasswordDialog sets this listener on that same box.
		if (this.checkBox.isChecked()) {
			this.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable text = this.passwordEdit.getText();
			// Setting the selection to the text length puts the cursor after the last character,
			// so for "abc" it lands at index 3.
			Selection.setSelection(text, text.length());
		} else {
			this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable text = this.passwordEdit.getText();
			Selection.setSelection(text, text.length());
		}
	}
}
