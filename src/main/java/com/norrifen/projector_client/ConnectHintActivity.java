package com.norrifen.projector_client;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page, shipped with the app, that tells how to connect to the projector.
 */
public class ConnectHintActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// The client keeps tapped links in this view, and the page is an app asset, so it needs no
		// network.
		webView.setWebViewClient(new ConnectHintWebViewClient(this));
		setContentView(webView);
		webView.loadUrl("file:///android_asset/connect_hint.html");
	}
}
