package com.norrifen.projector_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The projector in the tests: Robolectric's Bluetooth shadows with the projector's service. It sits
 * between the app's GATT callback and the shadow, and keeps every frame written to it.
 */
class Projector extends BluetoothGattCallback {
	static final String ADDRESS = "00:11:22:33:AA:BB";
	final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
	/**
	 * The sender writes to these UUIDs. Frames written to command go to commands, and those
	 * written to data go to dataFrames.
	 */
	final BluetoothGattCharacteristic command = characteristic("0a10cb33-0000-0000-00cb-075582842602");
	final BluetoothGattCharacteristic data = characteristic("0a10cb34-0000-0000-00cb-075582842602");
	/** The frames written to each characteristic, in order. */
	final List<byte[]> commands = new ArrayList<>(), dataFrames = new ArrayList<>();
	BluetoothGatt gatt;
	private BluetoothGattCallback app;

	Projector(String name) {
		shadowOf(device).setName(name);
		// 0x2902 is the standard client configuration descriptor. Only data has it, so connecting
		// queues one descriptor write.
		data.addDescriptor(new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
	}

	private static BluetoothGattCharacteristic characteristic(String uuid) {
		return new BluetoothGattCharacteristic(UUID.fromString(uuid), BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
	}

	/** Connects MyApplication's sender to the projector. */
	Projector connect() {
		MyApplication.getInstance().getBleManager().connectAddress(ADDRESS);
		return answer(BluetoothGatt.GATT_SUCCESS);
	}

	/** Takes the connection that the app asked for and answers it with that status. */
	Projector answer(int status) {
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		// Each connection opens a new GATT, so the newest is the one just asked for.
		gatt = gatts.get(gatts.size() - 1);
		// BleManager searches every service for the characteristic UUID, so the service UUID can
		// be random.
		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(command);
		service.addCharacteristic(data);
		shadowOf(gatt).addDiscoverableService(service);
		// The app's callback is taken before this replaces it, so every callback passes through
		// here first.
		app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(this);
		shadowOf(device).simulateGattConnectionChange(status, BluetoothProfile.STATE_CONNECTED);
		return this;
	}

	/** Sends the bytes to the app as a notification of the data characteristic. */
	void notifyData(byte[] value) {
		app.onCharacteristicChanged(gatt, data, value);
	}

	/**
	 * Checks the chunk headers (checksum, type, length of at most 16, only the last flagged) and
	 * returns the joined payload.
	 */
	static String join(List<byte[]> frames, int type) {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		for (int i = 0; i < frames.size(); i++) {
			byte[] frame = frames.get(i);
			// The checksum is type + length + last flag + payload bytes, as a byte. For type 3 and
			// a last chunk "ab": 3+2+1+97+98 = 201, byte 0xC9.
			int sum = type + frame[2] + frame[3];
			for (int j = 4; j < frame.length; j++)
				sum += frame[j] & 0xFF;
			assertEquals((byte) sum, frame[0]);
			assertEquals(type, frame[1]);
			boolean last = i == frames.size() - 1;
			assertEquals(frame.length - 4, frame[2]);
			// Every chunk before the last holds 16 bytes, and the last holds 16 or fewer.
			assertTrue(frame[2] == 16 || last && frame[2] < 16);
			assertEquals(last ? 1 : 0, frame[3]);
			payload.write(frame, 4, frame.length - 4);
		}
		return payload.toString();
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		app.onConnectionStateChange(gatt, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		app.onServicesDiscovered(gatt, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		app.onDescriptorWrite(gatt, descriptor, status);
	}

	/**
	 * The frame is recorded before forwarding, because forwarding lets the app start its next
	 * write.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		(characteristic == command ? commands : dataFrames).add(characteristic.getValue());
		app.onCharacteristicWrite(gatt, characteristic, status);
	}
}
