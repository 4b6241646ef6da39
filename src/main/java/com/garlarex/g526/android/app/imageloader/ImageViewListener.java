/*
 * Shows load progress in an ImageView: a tiled pending background while loading, the drawable on
 * success and the primary layer on failure. Each callback acts only when the view's tag equals the
 * request id, so a view re-tagged for another image ignores late results.
 */
package com.garlarex.g526.android.app.imageloader;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garlarex.imagebrowser.android.app.main.DrawableFactory;
import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.BitmapLoader;

/**
 * ImageLoader adapter of android 
 * {@link android.widget.ImageView}.
 */
public class ImageViewListener implements LoadListener {

    static ClassLogger log = new ClassLogger(ImageViewListener.class);
    
    private ImageView imageView;
    
    public ImageViewListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoading(ImageSource request) {
        if (this.imageView.getTag() != null && 
            this.imageView.getTag().equals(request.getId())) {
                
            // Converting the layer to a BitmapDrawable allows the repeat tile mode across the
            // view, and clearing the image lets that background show.
            BitmapDrawable bd = BitmapLoader.toBitmapDrawable(
                    DrawableFactory.getSecondaryLayer());
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(bd);
        }
    }
    
    @Override
    public void onLoaded(ImageSource request, Drawable d) {
        if (this.imageView.getTag() != null && 
            this.imageView.getTag().equals(request.getId())) {
            // Removes the tiled placeholder set by onLoading before the loaded image is shown.
            this.imageView.setBackgroundDrawable(null);
            this.imageView.setImageDrawable(d);
        }
    }

    @Override
    public void onFailed(ImageSource request) {
        if (this.imageView.getTag() != null && 
            this.imageView.getTag().equals(request.getId())) {
                
            this.imageView.setBackgroundDrawable(null);
            this.imageView.setImageDrawable(DrawableFactory.getPrimaryLayer());
        }
    }
}
