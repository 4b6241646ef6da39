/*
 * Copies the web view's load progress into the activity's progress bar, showing the bar and URL
 * view while a page loads and hiding both once progress reaches 100.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ImageWebChromeClient extends WebChromeClient {
	final ImageWebViewActivity activity;

	ImageWebChromeClient(ImageWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(
		WebView webView,
		int newProgress
	) {
		this.activity.progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			this.activity.urlView.setVisibility(View.INVISIBLE);
			this.activity.progressBar.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is set only when it differs, so repeated progress updates leave views
			// that are already shown alone.
			if (this.activity.progressBar.getVisibility() != View.VISIBLE) {
				this.activity.progressBar.setVisibility(View.VISIBLE);
			}
			if (this.activity.urlView.getVisibility() != View.VISIBLE) {
				this.activity.urlView.setVisibility(View.VISIBLE);
			}
		}
		super.onProgressChanged(webView, newProgress);
	}
}
