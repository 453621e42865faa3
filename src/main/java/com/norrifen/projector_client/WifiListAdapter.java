package com.norrifen.projector_client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter backed by the JSON array of network names. It shows nothing until setData is called.
 */
class WifiListAdapter extends BaseAdapter {
	final WifiSettingActivity activity;
	private JSONArray data;

	WifiListAdapter(WifiSettingActivity paramWifiSettingActivity) {
		this.activity = paramWifiSettingActivity;
	}

	/**
	 * Returns null when no data is set or the index cannot be read.
	 */
	public String getItemString(int paramInt) {
		String str = null;
		if (this.data != null)
			try {
				JSONArray localJSONArray = this.data;
				Object localObject = localJSONArray.get(paramInt);
				str = localObject.toString();
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		return str;
	}

	public void setData(JSONArray paramJSONArray) {
		this.data = paramJSONArray;
		// The list refresh is posted to the UI thread because setData is called from the BLE data
		// callback.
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
	public Object getItem(int paramInt) {
		return getItemString(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return 0L;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		String str2 = "";
		JSONArray localJSONArray;
		try {
			localJSONArray = this.data;
			// If the read fails, the row shows an empty name.
			str2 = (String) localJSONArray.get(paramInt);
		} catch (JSONException localObject1) {
			localObject1.printStackTrace();
		}
		WifiViewHolder localWifiViewHolder;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.activity).inflate(R.layout.wifi_item_layout, paramViewGroup, false);
			localWifiViewHolder = new WifiViewHolder(this,paramView);
		} else {
			localWifiViewHolder = (WifiViewHolder) paramView.getTag();
		}

		// The button tag carries the network name so the shared click listener knows which row was
		// tapped.
		localWifiViewHolder.connectButton.setTag(str2);
		localWifiViewHolder.nameView.setText(str2);
		return paramView;
	}
}
