package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.imageloader.ImageViewListener;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.view.BoundImageView;
import com.garlarex.g526.android.app.local.source.ChangeListener;
import com.garlarex.g526.android.app.local.source.DataSource;

/**
 * Thumbnails of the data source's items for the viewer's wheel. A change of the source is handed
 * on to the viewer, which is itself a ChangeListener.
 */
public final class ImagePagerAdapter extends android.widget.BaseAdapter implements ChangeListener, Runnable {

	private final Activity activity;
	private final DataSource dataSource;
	private final int width;
	private final int height;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImagePagerAdapter(Activity activity, DataSource dataSource, int width, int height) {
		this.activity = activity;
		this.dataSource = dataSource;
		this.width = width;
		this.height = height;
	}

	public void onDataChanged() {
		handler.post(this);
	}

	public void run() {
		notifyDataSetChanged();
		((ChangeListener) activity).onDataChanged();
	}

	public int getCount() {
		return dataSource.getPageNumber();
	}

	public Object getItem(int position) {
		return dataSource.getItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BoundImageView view = new BoundImageView(activity);
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageItem item = dataSource.getItem(position);
		if (item != null && !item.isLoadingPlaceholder()) {
			view.setTag(item.getId());
			ImageManager.load(item.getRemoteSource(), new ImageViewListener(view));
		}
		return view;
	}
}
