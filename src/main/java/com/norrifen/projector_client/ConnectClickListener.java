/*
 * Opens the password dialog for a row's network, reading the network name from the button tag that
 * WifiListAdapter.getView sets.
 */
package com.norrifen.projector_client;

import android.view.View;
import android.view.View.OnClickListener;

class ConnectClickListener implements OnClickListener {
	final WifiViewHolder holder;

	ConnectClickListener(WifiViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		String wifiName = (String) v.getTag();
		holder.adapter.activity.showPasswordDialog(wifiName);
	}
}
