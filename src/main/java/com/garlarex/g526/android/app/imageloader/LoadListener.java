package com.garlarex.g526.android.app.imageloader;

import android.graphics.drawable.Drawable;

import com.garlarex.g526.android.app.l1l.model.ImageSource;

/**
 * Listener of image loading progress.
 * Defines interface of request, success and failure on load.
 */
public interface LoadListener {
    
    /**
     * Called when no cached or placeholder drawable exists and a background load is queued.
     */
    public void onLoading(ImageSource request);

    public void onLoaded(ImageSource request, Drawable d);

    public void onFailed(ImageSource request);
}
