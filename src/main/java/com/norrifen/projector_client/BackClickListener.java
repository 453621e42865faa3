/*
 * Closes the Wi-Fi settings screen when the back button that WifiSettingActivity.onCreate wires it
 * to is clicked.
 */
package com.norrifen.projector_client;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final WifiSettingActivity activity;

	BackClickListener(WifiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
