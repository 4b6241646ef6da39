package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;

import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.source.DataSource;
import com.garlarex.g526.android.app.l1l.model.ImageItem;

/**
 * Delete image listener
 */
final class DeleteImageListener implements DialogInterface.OnClickListener {
	/**
	 * position is the index captured when the dialog opened.
	 */
	final ImageViewController owner;
	final int position;
	final boolean wasPlaying;

	DeleteImageListener(ImageViewController owner, int position, boolean wasPlaying) {
		this.owner = owner;
		this.position = position;
		this.wasPlaying = wasPlaying;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.activity.trackEvent(EventTracker.createBundle("E_IMG_DELETE"));
			// continue to remove original image and its thumb
			DataSource imgList = owner.activity.getDataSource();
			// perform cache cleaning
			ImageItem item = imgList.getItem(position);
			// The cache entry is removed before the list entry, while getItem can still find the
			// item.
			owner.storage.removeCachedImage(item);
			// delete original image in list
			ImageItem deleted = imgList.removeItem(position);
			if (deleted != null) {
				// move pivot view
				// ---- limit position/index to a valid range
				int cnt = owner.wheel.getItemCount();
				int index = position;
				// Deleting the last image moves to the new last one; with an empty list this gives
				// -1.
				if (index >= cnt) {
					index = cnt - 1;
				}
				owner.wheel.setCurrentItem(index);
				// ---- Reload the image view
				if (imgList.getItemCount() > 0) {
					// -1 shows the error page when no images remain.
					owner.activity.showImage(index);
				} else {
					// Show error page
					owner.activity.showImage(-1);
				}
			}
		} else {
			// Only a cancel resumes playback; a confirmed delete leaves it stopped.
			if (wasPlaying) {
				owner.resumeAutoPlay();
			}
		}
	}
}
