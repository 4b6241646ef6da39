/*
 * Load callbacks for the single-image screen. Each callback first compares the source id with the
 * activity's currentFilePath and drops events for any other image, so a late result never replaces
 * the picture now shown. On success the drawable, its size and the action buttons are shown; on
 * failure the loading image is shown.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.garlarex.g526.android.app.imageloader.LoadListener;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;

final class ImageLoadListener implements LoadListener {
	final ImageActivity activity;

	ImageLoadListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoading(ImageSource dataSource) {
		if (!this.activity.currentFilePath.equals(dataSource.getId()))
			return;
		// The info panel appears only for requests the repository does not report as cached.
		if (!this.activity.repository.isCachedRequest(dataSource))
			this.activity.infoPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoaded(ImageSource dataSource,
			Drawable drawable) {
		if (!this.activity.currentFilePath.equals(dataSource.getId()))
			return;
		// A source still marked as loading clears the picture and keeps the panel up instead of
		// showing the drawable.
		if (dataSource.isLoading()) {
			this.activity.imageSwitcher.setImageDrawable(null);
			this.activity.infoPanel.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.infoPanel.setVisibility(View.GONE);
		this.activity.imageSwitcher.setImageDrawable(drawable);
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// For an 800 by 600 drawable the text reads "尺寸: 800 x 600".
		this.activity.infoText.setText("尺寸: " + width + " x " + height);
		// Button flags: 1 (save) when the item still needs saving, 2 (delete) for a local file, and 4
		// and 8 (wallpaper and share) always. Example: a local file that needs saving gives 15.
		int flags = 0;
		if (dataSource.isAbsolute()) {
			flags |= 2;
		}
		ImageItem item = (ImageItem) this.activity.imageSwitcher.getTag();
		if (this.activity.repository.needsDownload(item)) {
			flags |= 1;
		}
		flags |= 4 | 8;
		this.activity.setButtonFlags(flags);
		ImageActivity.markFullScreen(this.activity);
	}

	@Override
	public final void onFailed(ImageSource dataSource) {
		if (!this.activity.currentFilePath.equals(dataSource.getId()))
			return;
		this.activity.infoPanel.setVisibility(View.GONE);
		ImageActivity.showLoadingImage(this.activity);
		// After a failure, only the delete button is set, and only for an absolute source;
		// otherwise the button flags are not touched.
		if (dataSource.isAbsolute()) {
			this.activity.setButtonFlags(2);
		}
	}
}
