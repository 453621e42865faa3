/*
 * Caches a Wi-Fi row's name view and connect button, stores itself as the row's tag for reuse in
 * getView, and attaches the connect click handler once per inflated row.
 */
package com.norrifen.projector_client;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class WifiViewHolder {
	final WifiListAdapter adapter;
	TextView nameView;
	Button connectButton;

	public WifiViewHolder(WifiListAdapter adapter,
			View view) {
		this.adapter = adapter;
		this.nameView = ((TextView) view.findViewById(R.id.wifi_name));
		this.connectButton = ((Button) view
				.findViewById(R.id.connect_button));
		view.setTag(this);
		this.connectButton.setOnClickListener(new ConnectClickListener(this));
	}
}
