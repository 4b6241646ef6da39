package com.garlarex.g526.android.app.imageloader;

import android.graphics.drawable.Drawable;

import com.garlarex.g526.android.app.l1l.model.ImageSource;

/**
 * Interface of a image resource definition.
 */
public interface DrawableProvider {

    /**
     * @param request the image request object.
     */
    Drawable getDrawable(ImageSource request);
    
    /**
     * @return true if Cache/Buffer/Gallery can provide image resource.
     */
    boolean isLocal(ImageSource request);
    
    /**
     * @return a default Drawable for invalid, pending or directory images,
     *         null if the image has to be loaded
     */
    Drawable getDefaultDrawable(ImageSource request);
}
