package com.norrifen.projector_client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ConnectHintWebViewClient extends WebViewClient {
	final ConnectHintActivity activity;

	ConnectHintWebViewClient(ConnectHintActivity paramConnectHintActivity) {
		this.activity = paramConnectHintActivity;
	}

	/**
	 * Every link is loaded inside the same WebView instead of being handed to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		paramWebView.loadUrl(paramString);
		return true;
	}
}
