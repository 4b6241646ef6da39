/*
 * Decodes image files into memory-bounded bitmaps and builds center-cropped JPEG thumbnails.
 * decodeFile and createThumbnail both read only the image bounds first. From those bounds they
 * pick a sample size, then decode the same file descriptor in RGB_565. createThumbnail also hands
 * the result to scaleCropAndSave, which scales, crops, recycles intermediates and optionally
 * writes the JPEG. Decoding failures are logged and give null rather than throwing.
 */
package com.garlarex.g526.android.filecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.garlarex.g526.android.common.ClassLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapLoader {
	static ClassLogger	log = new ClassLogger(BitmapLoader.class);

	/**
	 * Limit on decoded pixels (width times height), not bytes. At RGB_565's two bytes per pixel,
	 * 512000 pixels is about 1 MB. It is public and static, so a change affects every later
	 * decodeFile call.
	 */
	public static int	maxBytes=1024*500;
	public static Bitmap decodeFile(File localPath) {
		Bitmap bitmap = null;
		if (localPath != null && localPath.exists()) {
			FileInputStream fis = null;
			try {

				fis = new FileInputStream(localPath);
				FileDescriptor fd = fis.getFD();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no
				// pixels are allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, options);

				// BitmapFactory leaves the bounds at -1 when it cannot read the header; then
				// nothing is decoded and null is returned.
				if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
					options.inSampleSize = calcInSampleSize(options,maxBytes);
					// 设置好缩放比例后,加载图片进内存
					options.inJustDecodeBounds = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;

					bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

				}
			} catch (Throwable e) {
				log.error("Create thumbnail error: " + e, e);
			} finally {
				IoUtils.closeInputStream(fis);
			}
		}
		return bitmap;
	}
	private static int unset = -1;

	/**
	 * Returns a power of two, and 1 for an image already within the limit.
	 */
	private static int calcInSampleSize(BitmapFactory.Options options, int maxPixels) {
		int inSampleSize = 1;
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		// Halves both sides per step and doubles the sample size, e.g. 2000x2000 needs two
		// halvings to reach 500x500 under 512000, giving 4.
		while (outWidth * outHeight > maxPixels) {
			outWidth /= 2;
			outHeight /= 2;
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static BitmapDrawable toBitmapDrawable(Drawable drawable) {
		BitmapDrawable result = null;
		if (drawable instanceof BitmapDrawable) {
			result = (BitmapDrawable) drawable;
		} else {
			// Drawables without an intrinsic size report -1 here and are drawn on one pixel.
			int w = Math.max(1, drawable.getIntrinsicWidth());
			int h = Math.max(1, drawable.getIntrinsicHeight());
			// Non-opaque drawables get ARGB_8888 so their transparency survives; opaque ones use
			// the smaller RGB_565.
			Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			result = new BitmapDrawable(bitmap);
		}
		return result;
	}
	/**
	 * Returns null when the file cannot be opened or its bounds cannot be read; a null thumbPath
	 * only skips writing the JPEG.
	 */
	public static Bitmap createThumbnail(String imgPath, String thumbPath, int layOutWidth, int layOutHeight) {
		Bitmap bitmap = null;
		FileInputStream fis=null;
		try {

			fis = new FileInputStream(imgPath);
			FileDescriptor fd=fis.getFD();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);

			if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
				// The pixel budget is the layout area, so decoding already shrinks the image
				// toward its display size before scaleCropAndSave fits it exactly.
				options.inSampleSize = computeSampleSize(options,layOutWidth * layOutHeight);
				// 设置好缩放比例后,加载图片进内存
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
				bitmap = scaleCropAndSave(bitmap, thumbPath, layOutWidth, layOutHeight);
			}
		} catch (Throwable e) {
			log.error("Create thumbnail error: " + e, e);
		} finally {
			IoUtils.closeInputStream(fis);
		}

		return bitmap;
	}

	/**
	 * In effect, initialSize is ceil(sqrt(pixels / maxPixels)) and roundedSize is the smaller side
	 * divided by 320 and floored, raised to initialSize when below it. Values up to 8 round up to
	 * a power of two, larger ones to a multiple of 8. For 4000x3000 into 200x200: ceil(sqrt(300))
	 * = 18, and min(12, 9) = 9 is raised to 18, which rounds to 24.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int maxPixels) {
		int target = 1;

		double dOutW = options.outWidth;
		double dOutH = options.outHeight;

		int initialSize;
		if (maxPixels == unset)
			initialSize = 1;
		else
			initialSize = (int) Math.ceil(Math.sqrt((dOutW * dOutH) / maxPixels));

		int roundedSize;
		if (320 == unset) {
			roundedSize = 128;
		} else {
			roundedSize = (int) Math.min(Math.floor(dOutW / 320.0), Math.floor(dOutH / 320.0));
		}

		if (roundedSize < initialSize) {
			roundedSize = initialSize;
		} else {
			if (maxPixels == unset && 320 == unset) {
				roundedSize = 1;
			} else if (320 == unset) {
				roundedSize = initialSize;
			}
		}

		if (roundedSize <= 8) {
			while (target < roundedSize) {
				target <<= 1;
			}
		} else {
			target = (roundedSize + 7) / 8 * 8;
		}
		return target > 0 ? target : 1;
	}
	/**
	 * @param bitmap source
	 * @param path where the JPEG thumbnail is written, may be null
	 * @param destWidth destination rect
	 * @param destHeight destination rect
	 * @return scaled and cropped bitmap.
	 */
	private static Bitmap scaleCropAndSave(Bitmap bitmap, String path, int destWidth, int destHeight) {
		// Scales so the bitmap covers both destination sides: one wider than the target ratio is
		// fitted to destHeight, otherwise to destWidth, and the overflow is cropped evenly. For
		// 300x200 into 100x100 it scales by 0.5 to 150x100 and crops from x = 25.
		Bitmap result = null;
		FileOutputStream fos = null;
		try {
			if (bitmap != null) {
				try {
					if (bitmap != null) {
						float scale = bitmap.getWidth() < bitmap.getHeight() ? ((float) destWidth) / bitmap.getWidth() : ((float) destHeight)
								/ bitmap.getHeight();
						Matrix matrix = new Matrix();
						matrix.setScale(scale, scale);

						int w = bitmap.getWidth();
						int h = bitmap.getHeight();
						float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
						float destRatio = (float) destWidth / (float) destHeight;

						if (bitmapRatio > destRatio) {
							float wRatio = (float) destHeight / (float) bitmap.getHeight();
							// A factor from 0.9 to 1.0 leaves the bitmap unscaled, and the
							// slightly larger image is only cropped.
							if (wRatio < 0.9f || wRatio > 1.0f)
								matrix.setScale(wRatio, wRatio);
							else
								matrix = null;
						} else {
							float wRatio = (float) destWidth / (float) bitmap.getWidth();
							if (wRatio < 0.9f || wRatio > 1.0f)
								matrix.setScale(wRatio, wRatio);
							else
								matrix = null;
						}

						Bitmap scaledBitmap = null;
						if (matrix != null)
							scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						else
							scaledBitmap = bitmap;
						// createBitmap may return its source, so only a distinct intermediate is
						// recycled; the same check guards the cropped result below.
						if (scaledBitmap != bitmap)
							bitmap.recycle();

						int xOffset = Math.max(0, scaledBitmap.getWidth() - destWidth);
						int yOffset = Math.max(0, scaledBitmap.getHeight() - destHeight);
						// crop
						result = Bitmap.createBitmap(scaledBitmap, xOffset / 2, yOffset / 2, destWidth, destHeight);
						if (result != scaledBitmap)
							scaledBitmap.recycle();
					}
				} catch (Throwable e) {
					// Any failure while scaling or cropping returns null, and nothing is written.
					log.error("Create thumbnail error: " + e, e);
					return null;
				}
				// Written as JPEG at quality 85; a failed write is logged, but the thumbnail is
				// still returned.
				if (result != null && path != null) {
					try {
						log.info("Create thumb(" + result.getWidth() + "x" + result.getHeight() + ") to: " + path);
						fos = new FileOutputStream(path);
						result.compress(Bitmap.CompressFormat.JPEG, 85, fos);
						fos.flush();
					} catch (Throwable e) {
						log.error("Create thumbnail error: " + e, e);
						IoUtils.closeOutputStream(fos);
						return result;
					} finally {
						IoUtils.closeOutputStream(fos);
					}
				}
			}
		} finally {
			IoUtils.closeOutputStream(fos);
		}
		return result;
	}

}
