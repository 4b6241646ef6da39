package com.garlarex.g526.android.app.gallery.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the wallpaper that the app sets. Robolectric's own wallpaper shadow cannot load on SDK 35
 * (it names a class of a later SDK).
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    /**
     * Static so that tests can read it without the shadow instance. It keeps the last image across
     * tests until one is set again.
     */
    static Bitmap bitmap;

    @Implementation
    protected void setBitmap(Bitmap image) {
        bitmap = image;
    }
}
