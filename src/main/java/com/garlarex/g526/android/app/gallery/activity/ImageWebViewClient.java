/*
 * Sends every link the web view would follow to the activity's loadPage and returns true, so the
 * WebView does not load the URL by itself.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ImageWebViewClient extends WebViewClient {
	final ImageWebViewActivity activity;

	ImageWebViewClient(ImageWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(
		WebView view,
		String url
	) {
		this.activity.loadPage(view, url);
		return true;
	}

	@Override
	public final void onLoadResource(
		WebView webView,
		String url
	) {
	}
}
