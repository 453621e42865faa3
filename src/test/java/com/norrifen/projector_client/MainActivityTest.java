/*
 * Starts the app through the manifest's launcher intent and checks the main screen against
 * Projector, which links MyApplication's sender to a shadowed device and records its writes. Scans
 * are fed by calling the LeScanCallback that the scan screen registered with the shadow adapter.
 * Toasts, dialogs, started intents and the connect button's top drawable are read back through
 * Robolectric shadows. Every test starts with BLE reported present.
 */
package com.norrifen.projector_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norrifen.projector_client.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and the main screen, joined as the app joins them, with Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void phoneHasBle() {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	/** Starts the activity that the manifest names as launcher. */
	static MainActivity launch(Context context) {
		// Fails with a NullPointerException if the package has no launcher, and with a
		// ClassCastException if the launcher is not MainActivity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		try {
			Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static int icon(MainActivity main) {
		// Index 1 of getCompoundDrawables is the top drawable; getCreatedFromResId gives the
		// resource it was loaded from, so it can be compared with R.drawable ids.
		return shadowOf(main.connectButton.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void launcherStartsTheMainScreen() {
		MainActivity main = launch(context);
		assertTrue(main.findViewById(R.id.pad).isShown());
		assertEquals(R.drawable.connect_normal, icon(main));
		assertNull(ShadowToast.getLatestToast());

		// Only the second launch sees the feature off, and its onCreate brings up the
		// unsupport_ble toast.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		launch(context);
		assertEquals(context.getString(R.string.unsupport_ble), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanTapConnect() {
		MainActivity main = launch(context);
		main.connectButton.performClick();
		Intent scanIntent = shadowOf(main).getNextStartedActivity();
		// getNextStartedActivity hands out the most recent intent first, so the scan intent comes
		// before the request to enable Bluetooth that connect started.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
		ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class, scanIntent).setup().get();
		Projector projector = new Projector("P001-Living");
		// Feeds one scan hit, with RSSI -40 and an empty scan record, to the single callback the
		// scan screen registered.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(projector.device, -40, new byte[0]);
		ListView list = scan.findViewById(R.id.lv_device);
		// The list has no child rows until populateItems lays them out, and performItemClick needs
		// them.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertTrue(scan.progressDialog.isShowing());
		// Tapping the device showed the progress dialog and removed every scan callback from the
		// adapter.
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

		// A success answer makes BleManager discover services and call onConnectSuccess; after
		// that the scan screen is finishing, the icon is connect_done and the device name is
		// stored.
		projector.answer(BluetoothGatt.GATT_SUCCESS);
		assertTrue(scan.isFinishing());
		assertEquals(R.drawable.connect_done, icon(main));
		assertEquals("P001-Living", MyApplication.getInstance().deviceName);

		// The connect button of a connected remote disconnects it.
		main.connectButton.performClick();
		// The dropped link is reported here by hand, and reaches onDisconnected through Projector
		// and BleManager.
		shadowOf(projector.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_DISCONNECTED);
		assertEquals(R.drawable.connect_normal, icon(main));
		assertFalse(MyApplication.getInstance().getBleManager().isConnected());
	}

	@Test
	public void failedConnectionShowsItsToast() {
		MainActivity main = launch(context);
		// Connects without the scan screen; 133 is not GATT_SUCCESS, so the failure path shows the
		// connect_faild toast and the icon stays connect_normal.
		MyApplication.getInstance().getBleManager().connectAddress(Projector.ADDRESS);
		new Projector("P001-Living").answer(133);
		assertEquals(context.getString(R.string.connect_faild), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.connect_normal, icon(main));
	}

	/** Presses the pad at that offset from its centre, in radii of its ring. */
	private static void press(MainActivity main, double dx, double dy) {
		View pad = main.findViewById(R.id.pad);
		// For a 300 by 300 pad the radius is 300 / 2 - 2 = 148, so press(main, 0, -0.8) lands at x
		// 150, y 150 - 118.4 = 31.6.
		int radius = Math.min(pad.getWidth(), pad.getHeight()) / 2 - 2;
		float x = (float) (pad.getWidth() / 2 + dx * radius), y = (float) (pad.getHeight() / 2 + dy * radius);
		// Each press is a down then an up at the same point; only the down can send.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void padPressesSendTheirKeys() {
		MainActivity main = launch(context);
		Projector projector = new Projector("P001-Living").connect();
		press(main, 0, -0.8);
		press(main, 0, 0.8);
		press(main, -0.8, 0);
		press(main, 0.8, 0);
		press(main, 0, 0);
		// The diagonal press sends nothing, as the five expected keys show; the others give key
		// codes 19 to 23, Android's D-pad up, down, left, right and centre.
		press(main, 0.8, 0.8);
		List<Integer> keys = new ArrayList<>();
		for (byte[] frame : projector.commands) {
			assertEquals(6, frame.length);
			assertEquals(1, frame[0]);
			assertEquals(1, frame[5]);
			// Each frame is type 1, the key high byte first, then 1; for these key codes every
			// byte is below 128, so sign extension leaves the sum unchanged.
			keys.add(frame[1] << 24 | frame[2] << 16 | frame[3] << 8 | frame[4]);
		}
		assertEquals(List.of(19, 20, 21, 22, 23), keys);
		assertTrue(main.sending);

		// A pad placed with wrap_content takes the width that its parent allows.
		CircleView wrapped = new CircleView(main);
		// AT_MOST 300 lets the view choose up to 300, and the pad takes all of it.
		int atMost = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST);
		wrapped.measure(atMost, atMost);
		assertEquals(300, wrapped.getMeasuredWidth());
	}

	@Test
	public void notConnectedShowsUnconnectedAndSendsNothing() {
		MainActivity main = launch(context);
		String unconnected = context.getString(R.string.unconnected);
		press(main, 0, 0);
		assertEquals(unconnected, ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.power_button).performClick();
		main.findViewById(R.id.wifi_button).performClick();
		// Three toasts: one from the press, since ACTION_UP skips checkConnected, and one each
		// from the power and Wi-Fi buttons.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(unconnected, ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.sending);
	}

	@Test
	public void powerDialogShutsDownAndReboots() {
		MainActivity main = launch(context);
		Projector projector = new Projector("P001-Living").connect();
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			main.findViewById(R.id.power_button).performClick();
			// BUTTON_POSITIVE is shutdown and BUTTON_NEGATIVE reboot; idling the main looper runs
			// whatever the click queued before the next round opens a new dialog.
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, projector.commands.size());
		assertArrayEquals(new byte[] { 2, 1 }, projector.commands.get(0));
		// These match the shutdown and reboot frames of sendPowerMode in BleCommandSenderTest.
		assertArrayEquals(new byte[] { 2, 2 }, projector.commands.get(1));
	}

	@Test
	public void hintPageLoadsAndKeepsLinks() throws Exception {
		MainActivity main = launch(context);
		main.findViewById(R.id.help_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ConnectHintActivity hint = Robolectric.buildActivity(ConnectHintActivity.class, intent).setup().get();
		WebView web = (WebView) shadowOf(hint).getContentView();
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/connect_hint.html", url);
		// Reads the shipped asset itself to check that it contains P001, the name prefix that the
		// scan screen keeps.
		String page = new String(hint.getAssets().open("connect_hint.html").readAllBytes());
		assertTrue(page.contains("P001"));
		// The client answers true and loads the link into the same WebView itself, as the last
		// loaded URL shows.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/other.html"));
		assertEquals("file:///android_asset/other.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scanListsEachP001DeviceOnce() {
		launch(context);
		// Built without an intent right after a launch; setup alone registers its scan callback.
		ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
		BluetoothAdapter.LeScanCallback radio = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
		BluetoothDevice first = new Projector("P001-Living").device;
		BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:01");
		BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:02");
		shadowOf(other).setName("Speaker");
		BluetoothDevice second = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:03");
		shadowOf(second).setName("P001-Office");
		// The nameless device, the one not named P001 and the repeated first hit are left out,
		// leaving two rows in scan order.
		for (BluetoothDevice device : new BluetoothDevice[] { first, nameless, other, first, second })
			radio.onLeScan(device, -40, new byte[0]);
		assertEquals(List.of(first, second), scan.devices);
		assertEquals(2, ((ListView) scan.findViewById(R.id.lv_device)).getAdapter().getCount());
	}
}
