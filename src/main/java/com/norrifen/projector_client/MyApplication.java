package com.norrifen.projector_client;

import android.app.Application;

import com.norrifen.ble.core.BleConfig;
import com.norrifen.projector_client.util.BleCommandSender;

/**
 * Holds the one BleCommandSender through which every screen talks to the projector, and the
 * connected device's name.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private BleCommandSender bleManager;
	String deviceName;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity runs, since the Application is created first. getInstance gives
		// null before this.
		instance = this;
		bleManager = new BleCommandSender(this);
		bleManager.setConfig(this, new BleConfig());
	}

	public BleCommandSender getBleManager() {
		return bleManager;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
