/*
 * Holds one tab's key, title, icon resource and launch intent, plus the views TabAdapter binds to
 * it, so setTitle can refresh a tab that is already on screen.
 */
package com.garlarex.g526.android.app.gallery.activity.basic;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Contains the properties of a single tab
 */
public final class TabItem {

	private int iconRes;

	private TextView titleView;

	private ImageView iconView;

	private Intent intent;

	// title or text
	private String title;

	private String key;

	public TabItem(String key, int iconResId, Intent intent) {
		this.key = key;
		// The title starts out equal to the key until setTitle changes it.
		this.title = key;
		this.iconRes = iconResId;
		this.intent = intent;
	}

	public final String getKey() {
		return key;
	}

	public final void bindIcon(ImageView imageView) {
		this.iconView = imageView;
	}

	public final void bindTitle(TextView textView) {
		this.titleView = textView;
	}

	public final void setTitle(String title) {
		this.title = title;
		// Before TabAdapter binds a view, only the stored title changes; the adapter reads it with
		// getTitle when it builds the view.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final Intent getIntent() {
		return intent;
	}

	public final String getTitle() {
		return title;
	}

}
