/*
 * Runs the remote's main screen over the app-wide BleCommandSender. onCreate registers the
 * activity as connection listener, routes the buttons to onClick and the pad's sectors to the
 * direction callbacks, and onDestroy unregisters it. Anything that talks to the projector first
 * passes checkConnected, which posts the unconnected toast and refuses while no link is up.
 * Connection events are handed to runnables on the UI thread.
 */
package com.norrifen.projector_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norrifen.ble.callback.ConnectStateListener;
import com.norrifen.projector_client.util.BleCommandSender;
import com.norrifen.projector_client.widget.CircleView;
import com.norrifen.projector_client.widget.TouchListener;

/**
 * The remote: the connect button, the direction pad, power, Wi-Fi setting and the connect hint.
 */
public class MainActivity extends Activity implements ConnectStateListener,
		TouchListener, OnClickListener {
	ProgressDialog connectingDialog;
	Button connectButton;
	BleCommandSender controller;
	/**
	 * MainActivityTest expects this true after connected pad presses and false when nothing was
	 * sent; this class never sets it.
	 */
	boolean sending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		controller = MyApplication.getInstance().getBleManager();
		// Paired with removeListener in onDestroy: MyApplication holds the sender beyond this
		// activity, so without that it would keep calling back a destroyed screen.
		controller.addListener(this);
		connectingDialog = new ProgressDialog(this);
		connectingDialog.setMessage(getString(R.string.connecting));
		connectButton = (Button) findViewById(R.id.connect_button);
		connectButton.setOnClickListener(this);
		findViewById(R.id.power_button).setOnClickListener(this);
		findViewById(R.id.wifi_button).setOnClickListener(this);
		findViewById(R.id.help_button).setOnClickListener(this);
		((CircleView) findViewById(R.id.pad)).setViewsOnTouchLisener(this);
		// Checked after all the wiring, so a phone without BLE still gets the screen built, plus
		// the unsupport_ble toast that MainActivityTest expects.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
			runOnUiThread(new UnsupportedBleRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.removeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.connect_button:
			if (controller.isConnected()) {
				controller.disconnect();
			} else {
				// connect runs before the scan screen opens; in MainActivityTest it is this call
				// that starts the request to switch Bluetooth on.
				controller.connect(this);
				startActivity(new Intent(this, ScanBleActivity.class));
			}
			break;
		case R.id.power_button:
			if (checkConnected())
				new AlertDialog.Builder(this).setTitle(R.string.power)
						.setPositiveButton(R.string.shutdown, new ShutdownClickListener(this))
						.setNegativeButton(R.string.reboot, new RebootClickListener(this))
						.show();
			break;
		case R.id.wifi_button:
			if (checkConnected())
				startActivity(new Intent(this, WifiSettingActivity.class));
			break;
		case R.id.help_button:
			startActivity(new Intent(this, ConnectHintActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * While no projector is connected, posts the "not connected" toast and returns false.
	 */
	private boolean checkConnected() {
		if (controller.isConnected())
			return true;
		runOnUiThread(new UnconnectedToastRunnable(this));
		return false;
	}

	/**
	 * A pad sector sends its key when it is pressed down.
	 */
	private void sendKey(int action, int key) {
		// The && keeps checkConnected off ACTION_UP, so one press on a dropped link gives one
		// toast, not two; MainActivityTest counts three toasts from a press plus the power and
		// Wi-Fi buttons.
		if (action == MotionEvent.ACTION_DOWN && checkConnected())
			runOnUiThread(new SetStateRunnable(this, key));
	}

	@Override
	public void onLeft(int action) {
		sendKey(action, KeyEvent.KEYCODE_DPAD_LEFT);
	}

	@Override
	public void onRight(int action) {
		sendKey(action, KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Override
	public void onUp(int action) {
		sendKey(action, KeyEvent.KEYCODE_DPAD_UP);
	}

	@Override
	public void onDown(int action) {
		sendKey(action, KeyEvent.KEYCODE_DPAD_DOWN);
	}

	@Override
	public void onCenter(int action) {
		sendKey(action, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	// Connection callbacks may arrive off the UI thread, so they are posted with runOnUiThread.
	@Override
	public void onConnectSuccess(BluetoothDevice device) {
		runOnUiThread(new ConnectSuccessRunnable(this, device));
	}

	@Override
	public void onConnectFailed(BluetoothDevice device) {
		runOnUiThread(new ConnectFailedRunnable(this));
	}

	@Override
	public void onDisconnected(BluetoothDevice device) {
		runOnUiThread(new DismissConnectingRunnable(this));
	}
}
