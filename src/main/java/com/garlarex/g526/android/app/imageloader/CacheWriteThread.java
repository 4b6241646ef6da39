/*
 * Runs in the background and batches queued image sources into the image database. It waits up to
 * 5 seconds for the first item from the loader's writeQueue, then drains the rest without waiting.
 * It saves only items whose id is not already found, and commits once the flush interval has
 * passed or a flush was requested. It shares its counters, its flags and the writeQueue with
 * ImageLoader. The loop ends when running turns false, and the loader's thread reference is
 * cleared so that load can start a new thread.
 */
package com.garlarex.g526.android.app.imageloader;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.db.ImageDbFacade;
import com.garlarex.g526.android.app.l1l.model.ImageSource;

import java.util.concurrent.TimeUnit;

final class CacheWriteThread extends Thread {

    final ImageLoader loader;
    
    CacheWriteThread(final ImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        
        this.loader.running = true;
        try {
            while (this.loader.running) {
                try {
                    // The timed poll lets the loop recheck running at least every 5 seconds, even
                    // when nothing is queued.
                    ImageSource imageItem = this.loader.writeQueue.poll(5, TimeUnit.SECONDS);
                   
                    while (imageItem != null) {
                        if (ImageDbFacade.findImage(imageItem.getId()) == null) {
                            this.loader.pendingWrites.add(imageItem);
                        }
                        
                        // poll next
                        imageItem = this.loader.writeQueue.poll();
                    }
                    
                    // try integrated insert operation
                    if (this.loader.pendingWrites.size() > 0) {
                        // The count builds up across batches until the next commit; for example,
                        // batches of 3 and then 4 give a commit of 7.
                        this.loader.pendingWriteCount += this.loader.pendingWrites.size();
                        ImageDbFacade.saveImages(this.loader.pendingWrites);
                        this.loader.pendingWrites.clear();
                    }
                    
                    if ((System.currentTimeMillis() - this.loader.lastFlushTime > AppSettings.flushInterval) || 
                            this.loader.flushRequested) {    
                        this.loader.flushRequested = false;
                        this.loader.lastFlushTime = System.currentTimeMillis();

                        // trigger writing to DB immediately
                        if (this.loader.pendingWriteCount > 0) {
                            ImageDbFacade.commitTransaction(this.loader.pendingWriteCount);
                            this.loader.pendingWriteCount = 0;
                        }
                    }
                   
                } catch (Exception e) {
                    ImageLoader.log.error(e + "", e);
                }
            }
        
        } finally {
            this.loader.running = false;
            // With the reference cleared, ImageLoader.load sees null and starts a fresh writer.
            this.loader.cacheWriteThread = null;
        }
    }
}
