/*
 * Long-press handler that asks the web view what was hit and, for image hits, tries the activity's
 * saveImage.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.view.View;
import android.webkit.WebView;

final class ImageWebViewLongClickListener implements View.OnLongClickListener {
	final ImageWebViewActivity activity;

	ImageWebViewLongClickListener(ImageWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		WebView.HitTestResult hitResult = this.activity.webView.getHitTestResult();

		if (hitResult != null) {
			switch (hitResult.getType()) {
				// image or linked image
				case 5:
				case 8:
					// A failed save, like any other hit type, falls through to the debug log and
					// returns false, leaving the long press unconsumed.
					if (ImageWebViewActivity.saveImage(this.activity, hitResult)) {
						return true;
					}
					break;
			}
			this.activity.log.debug("TYPE: " + hitResult.getType() + ", DATA: " + hitResult.getExtra());
		}
		return false;
	}
}
