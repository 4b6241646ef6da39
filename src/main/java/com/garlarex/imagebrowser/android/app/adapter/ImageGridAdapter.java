/*
 * Feeds a grid from a DataSource, which supplies the count and the items; each cell is an
 * ImageView of the set size. The adapter registers itself as the source's listener. When the
 * source reports a change, the adapter posts itself as a Runnable to the main looper, so a change
 * reported from any thread is applied on the UI thread. Loaded items get their image from
 * ImageManager, while placeholders and missing items show a loading or error icon.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.imageloader.ImageViewListener;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.ChangeListener;
import com.garlarex.g526.android.app.local.source.DataSource;

/**
 * The image grid: one thumbnail for each item that the data source has published, a loading or
 * failed placeholder for items that are not loaded.
 */
public class ImageGridAdapter extends BaseAdapter implements ChangeListener, Runnable {

	private final Activity activity;
	/**
	 * Bound to the main looper so that posts from loader threads run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DataSource dataSource;
	private int itemWidth;
	private int itemHeight;

	public ImageGridAdapter(Activity activity, DataSource dataSource, int itemWidth, int itemHeight) {
		this.activity = activity;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setDataSource(dataSource);
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		// Registers this adapter with the new source and redraws at once.
		dataSource.setListener(this);
		notifyDataSetChanged();
	}

	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/** Called by the data source, from its loader thread too. */
	public void onDataChanged() {
		// Posting defers the refresh to the main thread; several quick changes post several runs.
		handler.post(this);
	}

	public void run() {
		notifyDataSetChanged();
	}

	public int getCount() {
		return dataSource.getDisplayCount();
	}

	public Object getItem(int position) {
		return dataSource.getItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled ImageViews are reused, and the layout params are set every time so a size
		// change reaches old cells too.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageItem item = dataSource.getItem(position);
		if (item == null || item.isLoadingPlaceholder()) {
			// The tag holds the item id only for loaded items, so a recycled cell showing a
			// placeholder carries no id.
			view.setTag(null);
			view.setBackgroundDrawable(null);
			// A null item shows the loading icon; a placeholder whose subtitle is the load-fail
			// marker shows the error icon.
			view.setImageResource("tag:STATUS_LOADFAIL".equals(item == null ? null : item.getSubtitle())
					? R.drawable.ic_img_error : R.drawable.ic_img_loading);
		} else {
			view.setTag(item.getId());
			// The image is delivered through an ImageViewListener that wraps this cell.
			ImageManager.load(item.getRemoteSource(), new ImageViewListener(view));
		}
		return view;
	}
}
