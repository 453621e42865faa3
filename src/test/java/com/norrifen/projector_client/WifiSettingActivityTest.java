/*
 * Opens the Wi-Fi screen as a user would, from the main screen of a remote linked to a Projector,
 * and keeps its controller in screen so a test can destroy it. Replies reach the screen as
 * notifications on the data characteristic, built by packet with a length byte and a last flag.
 * Rows and the password dialog are driven through the ListView and AlertDialog shadows, and sent
 * settings are read back with Projector.join.
 */
package com.norrifen.projector_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Wi-Fi setting screen, opened from the main screen of a connected remote. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private Projector projector;
	private ActivityController<WifiSettingActivity> screen;

	private WifiSettingActivity open() {
		MainActivity main = MainActivityTest.launch(context);
		projector = new Projector("P001-Living").connect();
		main.findViewById(R.id.wifi_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		screen = Robolectric.buildActivity(WifiSettingActivity.class, intent).setup();
		return screen.get();
	}

	/** A reply packet: checksum, type, length, last flag, payload. */
	private static byte[] packet(String payload, int last) {
		// Bytes 0 and 1 stay zero; for example packet("[\"Home\"]", 1) gives 12 bytes: 0, 0, 8, 1
		// and the 8 payload bytes.
		byte[] bytes = payload.getBytes();
		byte[] packet = new byte[4 + bytes.length];
		packet[2] = (byte) bytes.length;
		packet[3] = (byte) last;
		System.arraycopy(bytes, 0, packet, 4, bytes.length);
		return packet;
	}

	private static ListView list(WifiSettingActivity wifi) {
		ListView list = wifi.findViewById(R.id.wifi_list);
		shadowOf(list).populateItems();
		return list;
	}

	private static AlertDialog passwordDialog(ListView list, int row) {
		list.getChildAt(row).findViewById(R.id.connect_button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void readsTheListAndSendsTheChosenNetwork() {
		WifiSettingActivity wifi = open();
		// The screen first asks for the list with the one-byte command 8, and its loading dialog
		// stays up until a reply ends.
		assertArrayEquals(new byte[] { 8 }, projector.commands.get(0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		projector.notifyData(packet("[\"Home\",\"Of", 0));
		// The list JSON is split mid-name; only the second packet's last flag of 1 ends it, so the
		// screen joins both into ["Home","Office"] and then dismisses the dialog.
		projector.notifyData(packet("fice\"]", 1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = list(wifi);
		assertEquals(2, list.getCount());
		assertEquals("Office", list.getItemAtPosition(1));

		AlertDialog dialog = passwordDialog(list, 1);
		((EditText) dialog.findViewById(R.id.pwd_edit)).setText("secret123");
		dialog.findViewById(R.id.confirm_button).performClick();
		// The password is kept under its SSID in the wifi_key preferences, then sent as a type 2
		// JSON message on the data characteristic.
		assertEquals("secret123", context.getSharedPreferences("wifi_key", 0).getString("Office", null));
		assertEquals("{\"ssid\":\"Office\",\"password\":\"secret123\"}", Projector.join(projector.dataFrames, 2));
		assertTrue(wifi.isFinishing());

		// The closed screen no longer takes the projector's data.
		screen.destroy();
		// After destroy the notification still reaches BleManager, yet the list keeps its two
		// rows.
		projector.notifyData(packet("[\"Other\"]", 1));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void invalidPacketDropsThePartialList() {
		WifiSettingActivity wifi = open();
		projector.notifyData(packet("[\"Old\",", 0));
		// This packet claims 9 payload bytes but carries none; after it the half-read list ["Old",
		// is gone and only the next complete list is shown.
		projector.notifyData(new byte[] { 0, 0, 9, 0 });
		projector.notifyData(packet("[\"Home\"]", 1));
		ListView list = list(wifi);
		assertEquals(1, list.getCount());
		assertEquals("Home", list.getItemAtPosition(0));
	}

	@Test
	public void passwordDialogRules() {
		// A saved password for Home must appear pre-filled in the dialog.
		context.getSharedPreferences("wifi_key", 0).edit().putString("Home", "saved-pw").commit();
		WifiSettingActivity wifi = open();
		projector.notifyData(packet("[\"Home\"]", 1));
		ListView list = list(wifi);

		AlertDialog dialog = passwordDialog(list, 0);
		EditText password = dialog.findViewById(R.id.pwd_edit);
		Button confirm = dialog.findViewById(R.id.confirm_button);
		assertEquals("saved-pw", password.getText().toString());
		password.setText("1234567");
		assertFalse(confirm.isEnabled());
		password.setText("");
		assertTrue(confirm.isEnabled());
		password.setText("1");
		assertFalse(confirm.isEnabled());
		password.setText("12345678");
		// The confirm button follows the length rule: 7 characters is off, empty is on, 1 is off
		// and 8 is on.
		assertTrue(confirm.isEnabled());
		((CheckBox) dialog.findViewById(R.id.show_pwd_checkbox)).setChecked(true);
		// Ticking the box switches the field to a visible password.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
	}
}
