/*
 * Lets the user pick a Wi-Fi network for the device and sends its password over BLE. onCreate
 * becomes the BLE manager's data listener, requests the network list and shows a progress dialog.
 * onGetData rebuilds the reply from chunked packets, parses it as a JSON array and feeds it to
 * WifiListAdapter. Tapping a row opens showPasswordDialog, whose confirm handler saves the
 * password and calls connectWifi, which sends the name and password and closes the screen.
 */
package com.norrifen.projector_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.norrifen.ble.callback.GetDataListener;
import com.norrifen.projector_client.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WifiSettingActivity extends Activity implements
		GetDataListener {
	WifiManager wifiManager;
	ListView wifiListView;
	WifiListAdapter wifiAdapter;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_setting_layout);
		findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));
		wifiAdapter = new WifiListAdapter(this);
		wifiListView = (ListView) findViewById(R.id.wifi_list);
		wifiListView.setAdapter(wifiAdapter);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		MyApplication.getInstance().getBleManager()
				.setDataListener(this);
		MyApplication.getInstance().getBleManager().requestWifiList();
		progressDialog = new ProgressDialog(this,
				android.R.style.Theme_Material_Light_Dialog_NoActionBar);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().getBleManager().setDataListener(null);
	}

	void showPasswordDialog(final String wifiName) {
		final View dialogLayout = View
				.inflate(this, R.layout.wifi_dialog_layout, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setView(dialogLayout).create();
		alertDialog.show();
		final Button confirmButton = (Button) dialogLayout
				.findViewById(R.id.confirm_button);
		CheckBox showPwdCheckBox = (CheckBox) dialogLayout
				.findViewById(R.id.show_pwd_checkbox);
		final EditText pwdEdit = (EditText) dialogLayout
				.findViewById(R.id.pwd_edit);
		pwdEdit.addTextChangedListener(new PasswordWatcher(this,confirmButton));
		showPwdCheckBox
				.setOnCheckedChangeListener(new PasswordVisibilityListener(this,showPwdCheckBox, pwdEdit));
		// Prefills the password last confirmed for this network, or an empty string when none was
		// saved.
		String key = getSharedPreferences("wifi_key", Context.MODE_PRIVATE)
				.getString(wifiName, "");
		pwdEdit.setText(key);
		dialogLayout.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this,alertDialog));
		confirmButton.setOnClickListener(new ConfirmClickListener(this,alertDialog,wifiName,pwdEdit));
	}

	public void connectWifi(String wifiName, String pwd) {
		MyApplication.getInstance().getBleManager()
				.sendWifi(wifiName, pwd);
		finish();
	}

	@Override
	public void onGetData(BluetoothDevice device, String deviceName, byte[] data) {
		Log.i("aaa", "onGetData 收到通知 " + ByteUtils.toHexString(data));
		if (isValidPacket(data)) {
			// Byte 2 gives the payload length and the payload starts at byte 4; for a 10-byte
			// packet with data[2] = 6, bytes 4 to 9 are appended.
			for (int i = 4; i < data[2] + 4; i++) {
				receivedBytes.add(data[i]);
			}
			// the last packet is flagged with 1 in byte 3
			if (data[3] == 1) {
				// Copies the collected bytes into an array and empties the buffer so the next
				// reply starts fresh; the string is decoded with the platform default charset.
				byte[] content = new byte[receivedBytes.size()];
				for (int i = 0; i < receivedBytes.size(); i++) {
					content[i] = (Byte) receivedBytes.get(i);
				}
				receivedBytes.clear();
				String str = new String(content);
				try {
					JSONArray array = new JSONArray(str);
					wifiAdapter.setData(array);
				} catch (JSONException e) {

					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		} else {
			// An invalid packet drops everything collected so far, so a partial list is never
			// parsed.
			receivedBytes.clear();
		}
	}

	protected boolean isValidPacket(byte[] data) {
		// Needs the 4 header bytes plus room for the declared payload: data[2] + 4 must not exceed
		// the packet length.
		return data != null && data.length >= 4 && data[2] + 4 <= data.length;
	}

	List receivedBytes = new ArrayList();

}
