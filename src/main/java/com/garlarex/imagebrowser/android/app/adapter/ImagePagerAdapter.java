package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;

import com.garlarex.g526.android.app.local.source.ChangeListener;
import com.garlarex.g526.android.app.local.source.DataSource;

/**
 * Thumbnails of the data source's items for the viewer's wheel. A change of the source is handed
 * on to the viewer, which is itself a ChangeListener.
 */
public final class ImagePagerAdapter extends ImageGridAdapter {

	private final Activity activity;

	public ImagePagerAdapter(Activity activity, DataSource dataSource, int width, int height) {
		super(activity, dataSource, width, height);
		this.activity = activity;
	}

	/**
	 * The grid adapter's own update runs first, then the viewer is told. The activity must
	 * implement ChangeListener, or the cast throws ClassCastException.
	 */
	@Override
	public void run() {
		super.run();
		((ChangeListener) activity).onDataChanged();
	}
}
