/*
 * Simulates a continuous vertical drag on a target view. Each message with code 1 moves a
 * synthetic touch point by a fixed step, dispatches a move event and schedules itself again 30 ms
 * later. When the point reaches the top or bottom bound, the direction flips and a fresh down and
 * move pair is sent. The loop starts only when a caller sends message 1, and it keeps going until
 * that message is removed.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class FlingHandler extends Handler {

	private int frameDelay = 30;//about 100 frames per 3 seconds
	private float scrollStep = 50f;
	private float x = 100;
	private float y = 100;
	private int velocity = 1;
	private View target;
	
	public FlingHandler(View target) {
		super();
		this.target = target;
	}
	
	private static MotionEvent obtainEvent(int action, float x, float y) {
		return MotionEvent.obtain(
				SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(),
				action,
				x, y,
				1f, 1f,//pressure, size
				0,//metastate, meta data is not important here 
				1f,1f,//xprecision, yprecision
				9526,//deviceid
				0//edgeflag, ignoring edge flag here
				);
	}
	
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			y += scrollStep * velocity;
			
			MotionEvent mev = obtainEvent(MotionEvent.ACTION_MOVE, x, y);
			target.dispatchTouchEvent(mev);
			
			// Example: starting at y=100 with step 50, y reaches 800 after 14 frames. Velocity
			// then becomes -1 and y walks back down until it reaches 1 or less.
			if (y >= 800 || y <= 1) {
				velocity = -velocity;
				
				// re-dispatch down event
				MotionEvent evDown = obtainEvent(MotionEvent.ACTION_DOWN, x, y);
				MotionEvent evMove = obtainEvent(MotionEvent.ACTION_MOVE, x, y);
				
				target.dispatchTouchEvent(evDown);
				target.dispatchTouchEvent(evMove);
			}
			this.sendEmptyMessageDelayed(1, frameDelay);
		}
	}
}
