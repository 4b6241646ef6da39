/*
 * Brackets each wheel scroll. ignoreTouch is set when scrolling starts so item changes along the
 * way are not shown, and cleared when it ends, after which the item the wheel settled on is shown
 * once.
 */
package com.garlarex.g526.android.app.gallery.activity;

import com.garlarex.g526.android.widget.wheel.WheelScrollListener;

final class ImageWheelListener implements WheelScrollListener {
	final ImageActivity activity;

	ImageWheelListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStarted() {
		this.activity.ignoreTouch = true;
	}

	@Override
	public final void onScrollFinished() {
		this.activity.ignoreTouch = false;
		this.activity.showImage(this.activity.wheelView.getCurrentItem());
	}
}
