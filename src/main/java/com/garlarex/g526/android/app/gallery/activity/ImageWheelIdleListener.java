/*
 * Shows the wheel's current item when it changes, but only while ignoreTouch is clear;
 * ImageWheelListener sets that flag for the length of a scroll.
 */
package com.garlarex.g526.android.app.gallery.activity;

import com.garlarex.g526.android.widget.wheel.WheelChangeListener;

final class ImageWheelIdleListener implements WheelChangeListener {
	final ImageActivity activity;

	ImageWheelIdleListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		if (!this.activity.ignoreTouch) {
			this.activity.showImage(this.activity.wheelView.getCurrentItem());
		}
	}
}
