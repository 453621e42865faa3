package com.norrifen.projector_client;

import android.text.Editable;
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

	/**
	 * The check box state is read rather than the parameter, and the two are the same here.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// 144: visible password text, 129: hidden password text
		if (this.checkBox.isChecked()) {
			// Changing the input type moves the cursor, so it is put back at the end of the text
			// in both branches.
			this.passwordEdit.setInputType(144);
			Editable text = this.passwordEdit.getText();
			Selection.setSelection(text, text.length());
		} else {
			this.passwordEdit.setInputType(129);
			Editable text = this.passwordEdit.getText();
			Selection.setSelection(text, text.length());
		}
	}
}
