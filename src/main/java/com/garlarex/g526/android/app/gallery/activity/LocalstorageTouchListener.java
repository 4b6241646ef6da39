/*
 * Hides the activity's panel on any touch and returns false, so the touch is not consumed and the
 * view still handles it.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.view.MotionEvent;
import android.view.View;

final class LocalstorageTouchListener implements View.OnTouchListener {
	final TabLocalstorageActivity activity;

	LocalstorageTouchListener(TabLocalstorageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		this.activity.setPanelVisible(false);
		return false;
	}
}
