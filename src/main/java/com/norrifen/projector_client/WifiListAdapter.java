/*
 * Backs the Wi-Fi list with a JSONArray of network names received over BLE. setData swaps the
 * array and posts an invalidation to the UI thread. getView binds each name to a recycled row
 * through WifiViewHolder and tags the connect button with it, so ConnectClickListener knows which
 * network was picked.
 */
package com.norrifen.projector_client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;

class WifiListAdapter extends BaseAdapter {
	final WifiSettingActivity activity;
	/**
	 * Null until setData is called; getCount then reports 0, so the list asks for no rows.
	 */
	private JSONArray data;

	WifiListAdapter(WifiSettingActivity activity) {
		this.activity = activity;
	}

	public String getItemString(int position) {
		String str = null;
		if (this.data != null)
			try {
				str = this.data.get(position).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return str;
	}

	public void setData(JSONArray data) {
		this.data = data;
		this.activity.runOnUiThread(new NotifyDataSetChangedRunnable(this));
	}

	@Override
	public int getCount() {
		int i = 0;
		if (this.data != null)
			i = this.data.length();
		return i;
	}

	@Override
	public Object getItem(int position) {
		return getItemString(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String wifiName = "";
		try {
			wifiName = (String) this.data.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WifiViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.wifi_item_layout, parent, false);
			holder = new WifiViewHolder(this,convertView);
		} else {
			// A recycled row carries its holder as the tag set in the WifiViewHolder constructor.
			holder = (WifiViewHolder) convertView.getTag();
		}

		holder.connectButton.setTag(wifiName);
		holder.nameView.setText(wifiName);
		return convertView;
	}
}
