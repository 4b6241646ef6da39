package com.garlarex.g526.android.app.gallery.activity.basic;

/**
 * This interface is to define tab group activity contract
 */
public interface TabListener {

	/**
	 * This is called when a tab becomes the selected one.
	 */
	public void onSelect();
}
