/*
 * Builds drawables from app resources through AppSettings.getApplication(). The three layer
 * getters each wrap one resource in a new single-layer LayerDrawable, which isLayerDrawable tells
 * apart from the plain loading drawable.
 */
package com.garlarex.imagebrowser.android.app.main;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.g526.android.common.ClassLogger;

import org.apache.commons.logging.Log;

public class DrawableFactory {
	static Log log = new ClassLogger(DrawableFactory.class);

	public static Drawable getPrimaryLayer() {
		Drawable bg = loadDrawable(R.drawable.textbox_primary_null_16);
		return new LayerDrawable(new Drawable[] { bg });
	}

	private static Drawable loadDrawable(int resId) {
		Drawable bg = null;
		// Any Throwable is caught and logged, and the method then returns null.
		try {
			bg = AppSettings.getApplication().getResources().getDrawable(resId);
		} catch (Throwable t) {
			log.error("Error load drawable: " + t, t);
		}
		return bg;
	}

	public static Drawable getLoadingDrawable() {
		// Returned unwrapped, so isLayerDrawable is false for it.
		return loadDrawable(R.drawable.ic_img_loading);
	}

	public static boolean isLayerDrawable(Drawable drawable) {
		return drawable instanceof LayerDrawable;
	}

	public static Drawable getSecondaryLayer() {
		Drawable bg = loadDrawable(R.drawable.textbox_secondary_null_16);
		return new LayerDrawable(new Drawable[] { bg });
	}

	public static Drawable getTertiaryLayer() {
		Drawable bg = loadDrawable(R.drawable.textbox_tertiary_null_16);
		return new LayerDrawable(new Drawable[] { bg });
	}

}
