/*
 * Keeps link navigation inside ConnectHintActivity's WebView: each requested URL is loaded into
 * the same view, and returning true stops other handling of it.
 */
package com.norrifen.projector_client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ConnectHintWebViewClient extends WebViewClient {
	final ConnectHintActivity activity;

	ConnectHintWebViewClient(ConnectHintActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		view.loadUrl(url);
		return true;
	}
}
