package com.norrifen.projector_client.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** Shows the string as a short toast. */
	public static void show(Context context, int resId) {
		// Call from a thread with a Looper, as Toast needs one.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
