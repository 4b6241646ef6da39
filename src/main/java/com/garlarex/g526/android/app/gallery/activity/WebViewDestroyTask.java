/*
 * Runnable that calls destroy on the activity's web view each time it runs.
 */
package com.garlarex.g526.android.app.gallery.activity;

final class WebViewDestroyTask implements Runnable {
	final ImageWebViewActivity activity;

	WebViewDestroyTask(ImageWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.webView.destroy();
	}
}
