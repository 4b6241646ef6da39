package com.garlarex.g526.android.widget.wheel;

/**
 * Told when the wheel's current item changes.
 */
public interface WheelChangeListener {

	/**
	 * Called after every setCurrentItem, even when the index did not change, with the views
	 * already rebuilt.
	 */
	void onChanged();
}
