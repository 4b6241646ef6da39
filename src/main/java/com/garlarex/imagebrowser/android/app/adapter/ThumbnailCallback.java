/*
 * Listener handed to ImageManager to load a folder thumbnail into a row's ImageView. Its loading
 * and failure callbacks do nothing, so the view keeps whatever it already shows.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.widget.ImageView;

import com.garlarex.g526.android.app.imageloader.ImageViewListener;
import com.garlarex.g526.android.app.l1l.model.ImageSource;

final class ThumbnailCallback extends ImageViewListener {

	ThumbnailCallback(FolderAdapter adapter, ImageView imageView) {
		super(imageView);
		this.adapter = adapter;
	}

	@Override
	public final void onLoading(ImageSource request) {
	}

	@Override
	public final void onFailed(ImageSource request) {
	}

	final FolderAdapter adapter;
}
