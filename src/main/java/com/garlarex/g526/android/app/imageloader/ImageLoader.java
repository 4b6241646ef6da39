package com.garlarex.g526.android.app.imageloader;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.g526.android.app.l1l.model.ImageSource;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.cache.memory.MemoryCache;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;

/**
 * The asynchronous Image Loader.
 * 
 * <p>
 * There are two buffer layers in this loader, one is the in memory buffer of
 * the loaded images, the other is the LoadTask request queue of tasks to
 * process, where the request with the largest sequence number is served first.
 * 
 * 
 */
public class ImageLoader implements Closeable{

    /**
     * Both executors keep at most 120 queued tasks; when full, the oldest queued task is dropped
     * so the newest requests survive.
     */
    static Log log = new ClassLogger(ImageLoader.class);
    
    DrawableProvider provider;
    
    ThreadPoolExecutor networkExecutor = new ThreadPoolExecutor(5, 5, 0L, 
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(120),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    
    ThreadPoolExecutor localExecutor = new ThreadPoolExecutor(3, 3, 0L, 
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(120),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    
    Handler handler = new Handler();
    private AtomicInteger sequence = new AtomicInteger(0);
    
    Thread requestThread = null;
    
    /**
     * The store thread.
     */
    Thread cacheWriteThread = null;
    
    /** Memory cache */
    private MemoryCache memoryCache = new MemoryCache();
    
    /** Load tasks queue */
    LoadingQueue requestQueue = new LoadingQueue();
    
    ArrayBlockingQueue<ImageSource> writeQueue = 
        new ArrayBlockingQueue<ImageSource>(200);
    
    long lastFlushTime = System.currentTimeMillis();
    
    int pendingWriteCount = 0;
    
    boolean flushRequested = false;
    
    ArrayList<ImageSource> pendingWrites = new ArrayList<ImageSource>(50);
    
    boolean running = false;
 
    public ImageLoader(DrawableProvider provider) {
        
        this.provider = provider;
    }
    
    /**
     * Add a task to execute. 
     * @param executor the ThreadPool
     * @param task the task
     */
    void submitTask(ThreadPoolExecutor executor, LoadTask task) {
        // Throttles the dispatcher: it polls every 500 ms while more than 5 tasks are queued, so
        // later requests stay in the priority queue where the newest runs first.
        while (running && (executor.getQueue().size() > 5)) {
            try {
                Thread.sleep(500L);
            } catch (Exception e) {
            }
        }
        // Re-checked after waiting so nothing is submitted once close() has cleared running.
        if (running) {
            executor.execute(task);
        }  
    }
    
    /**
     * Load image.
     * @param request the image to load
     */
    final Drawable loadImage(ImageSource request) {
        Drawable d = null;
        // Locks on the request object so two tasks for the same source do not load it twice at
        // once.
        synchronized (request) {
            
            d = getCached(request);
            if (d == null) {
                String uri = request.getLocation();
                boolean isHttp = uri != null && 
                    (uri.startsWith("http://") || uri.startsWith("https://"));
                // HTTP images are queued for the DB write when storeMode is 2 or the source is not
                // yet stored.
                if (isHttp && 
                        (AppSettings.storeMode == 2 || !ImageCache.getInstance().isCachedRequest(request))) {
                    enqueueWrite(request);
                }
                
                d = provider.getDrawable(request);
                if (d != null) {
                    String key = request.getLocation();
                    
                    // has cache memory
                    // hold only thumbnail images into memory cache 
                    if (memoryCache.getCapacity() > 0 && key != null &&
                        (d.getIntrinsicWidth() * d.getIntrinsicHeight() <=
                            (int) (AppSettings.thumbSize.x * AppSettings.thumbSize.y * 1.2)
                        )
                    ) {    
                        memoryCache.put(key, d);
                    }
                }
            }
        }
        
        return d;
    }
    
    /**
     * Start the load thread and image cache thread
     */
    private synchronized void startThreads() {
        // Each thread clears its own field when it exits, so a later load() restarts it.
        if (requestThread == null) {
            requestThread = new RequestThread(this);
            requestThread.setDaemon(true);
            requestThread.start();
        }
        
        if (cacheWriteThread == null) {
            cacheWriteThread = new CacheWriteThread(this);
            cacheWriteThread.setDaemon(true);
            cacheWriteThread.start();
        }
    }
    
    /**
     * Get the cached Drawable in memory. 
     * @return null if not exist in memory
     */
    private Drawable getCached(ImageSource request) {
        // Keyed by URI, the same key loadImage uses when storing.
        return (Drawable) memoryCache.get(request.getLocation());
    }
    
    /**
     * Clear in-memory buffers
     */
    private void clearQueues() {
        // Drops queued work as well, so listeners of dropped tasks get no onLoaded or onFailed
        // call.
        memoryCache.clear();
        requestQueue.clear();
        networkExecutor.getQueue().clear();
        localExecutor.getQueue().clear();
    }
 
    public final void requestFlush() {
        // Only sets a flag; the cache write thread commits on its next loop.
        this.flushRequested = true;
    }
    
    /**
     * Release memory of cache and clear pending requests.
     * @param percent passed to the memory cache trim
     */
    public final void trimMemory(int percent) {
        this.memoryCache.trim(percent);
        clearQueues();
    }
    
    /**
    * Enqueue request to batch write in background thread
    * @param request
    */
    public final void enqueueWrite(ImageSource request) {
        writeQueue.offer(request);
    }
    
    /**
     * Create a image load task and add to queue.
     * @param request the target object
     * @param listener the load result listener, can be NULL
     */
    public final void load(ImageSource request, LoadListener listener) {
        
        // Threads start lazily on the first load and again after either one has exited.
        if (this.requestThread == null || cacheWriteThread == null) {
            startThreads();
        }
        
        if (request == null) {
            log.error("Error load NULL ImageURI!");
            return;
        }
        
        Drawable d = null;
        if (request != null && request.getLocation() != null) {
            d = getCached(request);    
        }
        // A cache hit or placeholder is delivered synchronously on the calling thread; only
        // otherwise is a task queued.
        if (d == null) {
            d = this.provider.getDefaultDrawable(request);
        }
                
        if (d != null) {
            if (listener != null) {
                listener.onLoaded(request, d);
            }
            
        } else {
            if (listener != null) {
                listener.onLoading(request);
            }
            
            if (request != null) {
                LoadTask task = new LoadTask(this, request, listener, 
                        sequence.getAndIncrement());
                requestQueue.offer(task);
            } else {
                log.error("Request load null image.");
            }
        }
    }

    @Override
    public void close() {
        // Setting running false stops both worker threads within one 5-second poll timeout.
        this.clearQueues();
        
        this.flushRequested = true;
        this.running = false;
    }
}
