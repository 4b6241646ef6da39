/*
 * Gallery that turns every fling into a one-item step. A fling ending right of its start sends
 * DPAD_LEFT and any other fling sends DPAD_RIGHT, ignoring velocity.
 */
package com.garlarex.g526.android.app.l1l.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GuideGallery extends Gallery {

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if(e2.getX()>e1.getX()) keyCode=KeyEvent.KEYCODE_DPAD_LEFT;
		else keyCode=KeyEvent.KEYCODE_DPAD_RIGHT;
		// No KeyEvent is passed; only the key code drives the step.
		this.onKeyDown(keyCode, null);
		return true;
	}

}
