/*
 * Confirm handler that draws the current image view into a screen-sized bitmap, sets it as the
 * wallpaper and then shows a success or failure toast. It stores the shown item's id in the
 * controller's currentPath while it works, and clears it when the work ends or the dialog is
 * cancelled.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Toast;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.view.ScaleImageView;

final class WallpaperConfirmListener implements DialogInterface.OnClickListener {
	final ImageViewController owner;

	WallpaperConfirmListener(ImageViewController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (which == DialogInterface.BUTTON_POSITIVE) {

			ImageItem item = (ImageItem) owner.switcher.getTag();

			owner.currentPath = item.getId();

			ImageItem lastItem = (ImageItem) owner.switcher.getTag();
			// skip if the shown image has changed in the meantime
			if (owner.currentPath == null
					|| !owner.currentPath.equals(lastItem.getId())) {
				// A null id ends here, with no drawing and no toast.
				return;
			}

			ScaleImageView imageView = (ScaleImageView) owner.switcher
					.getCurrentView();
			String msg;
			boolean isSuccess = false;

			try {
				// Width is the screen's short side and height is the long side minus statusBarTop,
				// which leaves out the status bar. RGB_565 uses 2 bytes per pixel.
				Bitmap bmp = Bitmap.createBitmap(AppSettings.screenShortSide, AppSettings.screenLongSide-AppSettings.statusBarTop,
						Bitmap.Config.RGB_565);
				try {
					Canvas c = new Canvas(bmp);
					imageView.draw(c);
					owner.activity.setWallpaper(bmp);
					isSuccess = true;

					owner.activity.trackEvent(EventTracker.createBundle("E_IMG_WALLPAPER"));
				} finally {
					// The bitmap is recycled whether or not drawing and setting succeeded.
					bmp.recycle();
				}
			} catch (Throwable t) {
				// Any failure, including bitmap allocation, is logged and leads to the failure
				// toast.
				ImageViewController.log.error(t + "", t);
			} finally {
				if (!isSuccess) {
					msg = "设置为桌面背景失败!";
				} else {
					msg = "成功设置为桌面背景";
				}
				owner.currentPath = null;
				ToastHelper.showToast(owner.activity, msg, Toast.LENGTH_SHORT);
			}
		} else {
			owner.currentPath = null;
		}

	}

}
