/*
 * Drives the app-wide BleCommandSender against Projector, which links it through connectAddress,
 * answers with a GATT status and records each write by characteristic. Fixed commands are checked
 * byte for byte as hex strings, and JSON messages are rebuilt from the data characteristic's
 * chunks by Projector.join with the type each must carry. Recorder appends the listener callbacks
 * to events so their order can be asserted.
 */
package com.norrifen.projector_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.norrifen.ble.core.BleListener;
import com.norrifen.ble.core.DataListener;
import com.norrifen.projector_client.util.BleCommandSender;
import com.norrifen.projector_client.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyApplication's sender over the BLE library replacement and Robolectric's GATT shadow. */
@RunWith(RobolectricTestRunner.class)
public class BleCommandSenderTest {
	/**
	 * The same instance that Projector.connect links, so these writes reach Projector's recorder.
	 */
	private final BleCommandSender sender = MyApplication.getInstance().getBleManager();
	private final List<String> events = new ArrayList<>();

	@Test
	public void eachCallWritesItsFrame() {
		// Connect first: BleManager.write returns without queuing anything until service discovery
		// marks the link connected.
		Projector projector = new Projector("P001-A").connect();
		sender.sendKey(0x01020304, 1);
		sender.sendKeyDown(0x1234);
		sender.sendNumber(0x0102030405060708L);
		sender.sendHome();
		sender.sendBack();
		sender.sendMute();
		sender.sendPowerMode("shutdown");
		sender.sendPowerMode("reboot");
		sender.requestWifiList();
		List<String> hex = new ArrayList<>();
		for (byte[] frame : projector.commands)
			hex.add(ByteUtils.toHexString(frame));
		// Frames arrive in call order because BleManager starts a write only after the previous
		// one's onCharacteristicWrite. For example sendKey(0x01020304, 1) gives type 01, the four
		// key bytes high first, then 01; sendKeyDown(0x1234) gives 07, only the low byte 34, then
		// zero bytes.
		assertEquals(List.of("[01,01,02,03,04,01]",
				"[07,34,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00]",
				"[05,01,02,03,04,05,06,07,08]", "[06]", "[04]", "[03,01]", "[02,01]", "[02,02]", "[08]"), hex);

		sender.sendText("hello, projector");
		// The JSON {"content":"hello, projector"} is 30 bytes, so it leaves as one full 16-byte
		// chunk and one of 14.
		assertEquals(2, projector.dataFrames.size());
		assertEquals("{\"content\":\"hello, projector\"}", Projector.join(projector.dataFrames, 1));
		// Cleared so that the next join sees only the next message's chunks.
		projector.dataFrames.clear();
		sender.sendWifi("Home", "secret12");
		assertEquals("{\"ssid\":\"Home\",\"password\":\"secret12\"}", Projector.join(projector.dataFrames, 2));
		projector.dataFrames.clear();
		sender.sendTimeZone("Europe/Berlin");
		// The expected text has the slash escaped as \/ .
		assertEquals("{\"timeZoneId\":\"Europe\\/Berlin\"}", Projector.join(projector.dataFrames, 3));
	}

	@Test
	public void writesAfterADisconnectSendNothing() {
		sender.addListener(new Recorder());
		Projector projector = new Projector("P001-A").connect();
		assertTrue(sender.isConnected());
		// A disconnect with GATT_SUCCESS takes BleManager's STATE_DISCONNECTED branch: the link is
		// dropped, its GATT closed and onDisconnected called.
		shadowOf(projector.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_DISCONNECTED);
		// With the link gone from BleManager's map, write returns before queuing, so nothing
		// reaches commands.
		sender.sendHome();
		assertEquals(List.of("success P001-A", "disconnected P001-A"), events);
		assertFalse(sender.isConnected());
		assertTrue(projector.commands.isEmpty());
		assertTrue(shadowOf(projector.gatt).isClosed());
	}

	@Test
	public void failedConnectionReachesOnConnectFailed() {
		sender.addListener(new Recorder());
		// Called before Projector answers, since answer takes the last GATT that the device shadow
		// holds.
		sender.connectAddress(Projector.ADDRESS);
		// Any status other than GATT_SUCCESS takes BleManager's failed branch whatever the new
		// state, which drops and closes the link.
		Projector projector = new Projector("P001-A").answer(133);
		sender.sendHome();
		assertEquals(List.of("failed P001-A"), events);
		assertFalse(sender.isConnected());
		assertTrue(projector.commands.isEmpty());
		assertTrue(shadowOf(projector.gatt).isClosed());
	}

	@Test
	public void notificationReachesTheDataListener() {
		Projector projector = new Projector("P001-A").connect();
		// Service discovery queued this write because the data characteristic has the notify
		// property and the client configuration descriptor; the command characteristic also
		// notifies but has no descriptor, so it gets no write.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
				projector.data.getDescriptors().get(0).getValue());
		List<Object> got = new ArrayList<>();
		sender.setDataListener(new DataListener() {
			@Override
			public void onGetData(BluetoothDevice device, String deviceName, byte[] data) {
				got.add(device);
				got.add(deviceName);
				got.add(data);
			}
		});
		byte[] value = { 1, 2, 3 };
		// notifyData calls the app's GATT callback directly, and BleManager hands the device, its
		// name and the bytes to the listener set last.
		projector.notifyData(value);
		assertSame(projector.device, got.get(0));
		assertEquals("P001-A", got.get(1));
		assertArrayEquals(value, (byte[]) got.get(2));
	}

	private class Recorder implements BleListener {
		@Override
		public void onConnectSuccess(BluetoothDevice device) {
			events.add("success " + device.getName());
		}

		@Override
		public void onConnectFailed(BluetoothDevice device) {
			events.add("failed " + device.getName());
		}

		@Override
		public void onDisconnected(BluetoothDevice device) {
			events.add("disconnected " + device.getName());
		}
	}
}
