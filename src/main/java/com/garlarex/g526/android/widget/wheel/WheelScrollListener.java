package com.garlarex.g526.android.widget.wheel;

/**
 * Told when the user starts and stops moving the wheel.
 */
public interface WheelScrollListener {

	/**
	 * Called when the finger lifts after a swipe, just before the current item moves; a tap does
	 * not call it.
	 */
	void onScrollStarted();

	/**
	 * Called right after a swipe has moved the current item.
	 */
	void onScrollFinished();
}
