/*
 * Drives the full-screen image viewer: slideshow state, moving between images on the wheel, and
 * actions on the shown image such as share, save, rotate, delete and wallpaper. Auto-play goes
 * through an AutoPlayHandler. This class sends it message 2 after a start delay, message 1 at once
 * when a next image exists, and message 0 after 3 seconds when none does. The shown item comes
 * from the switcher's tag and the position from the activity. Delete and wallpaper open confirm
 * dialogs whose listeners read this object's fields.
 */
package com.garlarex.g526.android.app.gallery.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageSwitcher;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.activity.ImageActivity;
import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.cachecleaner.DialogHelper;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.garlarex.g526.android.app.l1l.view.ScaleImageView;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.widget.wheel.WheelView;

import java.io.File;

public class ImageViewController {
	static ClassLogger log = new ClassLogger(ImageViewController.class);

	ImageActivity activity;

	/**
	 * Guards startAutoPlay and stopAutoPlay so that each one's side effects happen only on a real
	 * change of state.
	 */
	private boolean autoPlaying = false;
	private boolean hidden = false;

	ImageCache storage = ImageCache.getInstance();

	ImageSwitcher switcher;
	WheelView wheel;

	private AutoPlayHandler handler;

	public ImageViewController(ImageActivity activity) {
		this.activity = activity;
		this.handler = new AutoPlayHandler(activity, this);
		this.switcher = activity.getImageSwitcher();
		this.wheel = activity.getWheelView();
	}

	public final void toggleAutoPlay() {
		if (!autoPlaying) {
			// The first slideshow step waits 500 ms.
			startAutoPlay(500);
		} else {
			stopAutoPlay();
		}
	}

	public final void setButtonAlpha(int alpha) {
		activity.setButtonAlpha(alpha);
	}

	/**
	 * Called with the outcome of a step. If a next image exists, the next step is requested at
	 * once; otherwise message 0 is sent after 3000 ms.
	 */
	public final void updateAutoPlay(boolean hasNext) {
		if (hasNext) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	public final void startAutoPlay(int msWaitimage) {
		if (!autoPlaying) {
			activity.trackEvent(EventTracker.createBundle("E_IMG_AUTOPLAY"));
			autoPlaying = true;
			// change state first then set play icon
			activity.setPlayIcon(autoPlaying);
			handler.sendEmptyMessageDelayed(2, msWaitimage);
		}
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final boolean isAutoPlaying() {
		return autoPlaying;
	}

	public final void toggleHidden() {
		hidden = !hidden;
		activity.setFullScreen(hidden);
	}

	public final void setAsWallpaper() {
		// check full screen
		if (activity.isFullScreen()) {
			DialogHelper dialog = new DialogHelper(activity);
			dialog.showConfirmDialog("确定要设置为桌面背景吗?",
					new WallpaperConfirmListener(this));
		}
	}

	/**
	 * Set and cleared by the wallpaper listener while it works.
	 */
	String currentPath;

	public final void openSource() {
		ImageItem item = (ImageItem) switcher.getTag();
		// Only loaded images whose source is an http URL are opened. Placeholders and non-http
		// sources do nothing.
		if (item != null) {
			if (!item.isLoadingPlaceholder()) {
				String imgCacheSrc = item.getFrom();
				if (FileUtils.isHttpUrl(imgCacheSrc)) {
					stopAutoPlay();
					Bundle bdl = EventTracker
							.buildBundle("E_WEBVIEW_IMAGEFROM", imgCacheSrc);
					bdl.putString("title", item.getTitle());
					EventDispatcher.dispatch(activity, bdl);
					TipType.markUsed(TipType.TIP_IMGVIEW_GOTO_SOURCESITE);
				}
			}
		}
	}

	// Show previous image
	public final boolean showPrevious() {
		boolean hasPrevious = true;
		int pos = activity.getCurrentPosition();
		int previous = pos - 1;
		// At the first image the slideshow stops and false is returned, and the wheel does not
		// move.
		if (previous < 0) {
			stopAutoPlay();
			hasPrevious = false;
		} else {
			// move to the target view, which will show new
			// image.
			wheel.setCurrentItem(previous, true);
		}
		return hasPrevious;
	}

	// Show next image
	public final boolean showNext() {
		boolean hasNext = true;
		int pos = activity.getCurrentPosition();
		// from 0 to size - 1
		int nextPos = pos + 1;
		// Example: with 10 items and current position 9, nextPos 10 fails this check, so auto-play
		// stops and false is returned.
		if (nextPos < wheel.getItemCount()) {
			wheel.setCurrentItem(nextPos, true);
		} else {
			stopAutoPlay();
			hasNext = false;
		}
		return hasNext;
	}

	public final void resumeAutoPlay() {
		startAutoPlay(500);
	}

	public final void stopAutoPlay() {
		if (autoPlaying) {
			autoPlaying = false;
			activity.setPlayIcon(autoPlaying);
			// Removes only pending code 2 messages; queued 1 and 0 messages are left in place.
			handler.removeMessages(2);
		}
	}

	public final void rotateImage() {
		if (activity.isFullScreen()) {
			activity.trackEvent(EventTracker.createBundle("E_IMG_ROTATE"));
			ScaleImageView imageView = (ScaleImageView) switcher.getCurrentView();
			if (imageView != null) {
				imageView.rotate();
			}
		}
	}

	public final void deleteImage() {
		// The playing state is captured before stopping, so a cancelled delete can resume the
		// slideshow.
		boolean lastPlaying = autoPlaying;
		stopAutoPlay();

		int cnt = wheel.getItemCount();
		// get saved position as current position
		int iPos = activity.getCurrentPosition();
		// No dialog opens unless the position lies inside the wheel's item range. The message
		// shows the position one-based, so position 0 appears as 1.
		if (iPos >= 0 && iPos < cnt) {
			DialogHelper dialog = new DialogHelper(activity);
			dialog.showConfirmDialog("确定要删除图片? (序号: " + (iPos + 1) + ")",
					new DeleteImageListener(this, iPos, lastPlaying));
		}
	}

	public final void shareImage() {
		ImageItem item = (ImageItem) switcher.getTag();
		if (item != null) {
			if (!item.isLoadingPlaceholder()) {
				// Any failure while building or starting the share intent is logged and not
				// rethrown.
				try {
					activity.trackEvent(EventTracker.createBundle("E_IMG_SHARE"));
					ImageSource source = item.getLocalSource();
					String path = storage.getCachePath(source);
					File file = new File(path);
					if (file.exists()) {
						String defaultTip = AppConfig.getShareTips();
						// The tip text is the title, a CRLF, then the configured share tip. It is
						// sent both as the SMS body and as the extra text.
						String tips = item.getTitle() + "\r\n" + defaultTip;
						Uri srcUri = Uri.fromFile(file);

						Intent intent = new Intent(Intent.ACTION_SEND);
						if (srcUri != null) {
							intent.putExtra(Intent.EXTRA_STREAM, srcUri);
							intent.setType("image/*");
							intent.putExtra("sms_body", tips);
						} else {
							intent.setType("text/plain"); // 纯文本
						}
						intent.putExtra(Intent.EXTRA_TEXT, tips);
						activity.startActivity(Intent.createChooser(intent,
								"分享"));
					}
				} catch (Throwable t) {
					log.error(t + "", t);
				}
			}
		}
	}

	public final void saveImage() {
		ImageItem item = (ImageItem) switcher.getTag();
		// Runs only in full screen and when the cache reports that the item still needs
		// downloading.
		if (item != null && activity.isFullScreen()
				&& storage.needsDownload(item)) {
			activity.trackEvent(EventTracker.createBundle("E_IMG_SAVE"));

			String cache = storage.fetchAndStore(item);

			// is it successful?
			String msg;
			if (cache != null) {
				// cut the last part that is the image file
				// name
				// 图片已保存到: XXXX
				int slashPos = cache.lastIndexOf("/");
				String path;
				if (slashPos > 0) {
					path = cache.substring(0, slashPos);
				} else {
					path = cache;
				}
				msg = "图片已保存到: " + path;
				int flag = activity.getButtonFlags();
				// Bitwise-and to clear this flag
				flag &= 0xFFFE;
				activity.setButtonFlags(flag);
				TipType.markUsed(TipType.TIP_IMGVIEW_SAVE_IMAGE);
			} else {
				// 图片保存失败
				msg = "图片保存失败!";
			}
			ToastHelper.showToast(activity, msg, Toast.LENGTH_SHORT);
		}
	}
}
