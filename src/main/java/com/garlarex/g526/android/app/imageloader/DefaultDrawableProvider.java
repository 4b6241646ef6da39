package com.garlarex.g526.android.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.DrawableFactory;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.source.QueryParams;
import com.garlarex.g526.android.app.local.source.SearchSource;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;

public final class DefaultDrawableProvider implements DrawableProvider {

    private ImageCache bitmapCache;
    
    public DefaultDrawableProvider() {
        bitmapCache = ImageCache.getInstance();
    }

    /**
     * Splits the path at its last slash, so "a/b/c.jpg" gives the directory "a/b" and the name
     * "c.jpg". It searches by name and takes the first hit, then points the remote source's tag at
     * the category cache file so the bitmap cache loads into that file. It returns null when
     * nothing matches or no bitmap decodes. The path needs at least one slash: with none,
     * lastIndexOf gives -1 and substring(0, -1) throws.
     */
    private Drawable loadFromArchive(String imageURI) {
        
        Drawable drawable = null;
        int endIdx = imageURI.lastIndexOf("/");
        String dirPath = imageURI.substring(0, endIdx);
        String name = imageURI.substring(endIdx + 1);
        
        SearchSource searchSource = AppSettings.getApplication().createSearchEngine();
        try {
            searchSource.setParams(new QueryParams(name));
            ImageItem imageItem = searchSource.getFirstItem();
            if (imageItem == null) {
                return drawable;
            }
            String targetFile = ImageCache.getCategoryFile(dirPath, name);
                
            ImageSource imageSource = imageItem.getRemoteSource();
            imageSource.setTag(targetFile); // update cache file path
            Bitmap bitmap = bitmapCache.loadBitmap(imageSource);
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
            
        } finally {
            // Closing in finally releases the search source on the early null return and on
            // exceptions too.
            searchSource.close();
        }
        return drawable;
    }
    
    @Override
    public final Drawable getDrawable(ImageSource imageSource) {
        String imageURI = imageSource.getLocation();
        
        Drawable drawable = null;
        if (FileUtils.isRootPath(imageURI) || FileUtils.isHttpUrl(imageURI)) {
            // load from file or drawable
            Bitmap bitmap = bitmapCache.loadBitmap(imageSource);
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
            
        } else if (imageURI.startsWith("cgry://") && 
                NetworkUtil.checkNetwork(AppSettings.getApplication(), false)) {
            // load image from archive data
            drawable = loadFromArchive(imageURI.substring(7));
        }
        return drawable;
    }
    
    @Override
    public final boolean isLocal(ImageSource imageSource) {
        // RequestThread uses this answer to choose between the local and the network executor.
        return bitmapCache.isCachedRequest(imageSource);
    }
    
    @Override
    public final Drawable getDefaultDrawable(ImageSource imageSource) {
        
        // The order of checks matters: a missing id wins over the loading state, which wins over
        // file checks. An existing regular file, or an HTTP location, falls through to null so
        // that a real load is queued.
        Drawable d = null;
        if (imageSource == null || imageSource.getId() == null) {
            d = DrawableFactory.getPrimaryLayer();
        } else if (imageSource.isLoading()) {
            d = DrawableFactory.getSecondaryLayer();
        } else if (FileUtils.isRootPath(imageSource.getLocation())) {
            File f = new File(imageSource.getLocation());
            if (f.isDirectory()) {
                d = DrawableFactory.getTertiaryLayer();
            } else if (!f.exists()) {
                d = DrawableFactory.getPrimaryLayer();
            } 
        } else if (imageSource.getLocation() == null) {
            d = DrawableFactory.getPrimaryLayer();
        } 
        return d;
    }
    
    
}
