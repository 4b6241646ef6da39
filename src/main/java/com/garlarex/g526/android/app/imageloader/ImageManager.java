package com.garlarex.g526.android.app.imageloader;

import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.common.ClassLogger;

import org.apache.commons.logging.Log;

/**
 * The main entrance layer of image loading module.
 */
public class ImageManager {

    static Log log = new ClassLogger(ImageManager.class);
    
    /** Single loader shared by all callers */
    private static ImageLoader loader = new ImageLoader(new DefaultDrawableProvider());
 
    public static void flush() {
        // Makes pending DB inserts commit on the next write-thread loop instead of waiting for
        // flushInterval.
        loader.requestFlush();
    }
    
    /**
     * Release memory of cache and clear pending requests.
     * @param percent passed to the memory cache trim
     */
    public static void trimMemory(int percent) {
        loader.trimMemory(percent);
    }
    
    /**
     * Enqueue the image to be written to the image DB in background.
     * 
     * @param imageSource the image object to write.
     */
    public static void enqueueWrite(ImageSource imageSource) {
        loader.enqueueWrite(imageSource);
    }
    
    public static void load(ImageSource imageSource, LoadListener listener) {
        loader.load(imageSource, listener);
    }
    
    public static void close() {
        // Stops both threads; a later load() starts them again.
        loader.close();
    }
}
