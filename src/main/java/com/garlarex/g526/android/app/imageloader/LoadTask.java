/*
 * Unit of work that ImageLoader queues per request. When run on an executor thread, it loads
 * through loader.loadImage and posts SuccessDelivery or FailureDelivery to the loader's handler.
 * Equality and hash depend only on the request, so two tasks for the same request are equal
 * whatever their order or listener.
 */
package com.garlarex.g526.android.app.imageloader;

import android.graphics.drawable.Drawable;

import com.garlarex.g526.android.app.l1l.model.ImageSource;

/**
 * The Image loader task object.
 * The task is ran as priority of addition time.
 */
public final class LoadTask implements Comparable, Runnable {

    final ImageLoader loader;
    ImageSource request;
    LoadListener listener;
    private int order;

    LoadTask(final ImageLoader loader,  
            final ImageSource request, final LoadListener listener, 
            final int order) {
        super();
        
        this.loader = loader;
        this.request = request;
        this.listener = listener;
        this.order = order;
    }
    
    @Override
    public final int compareTo(Object another) {
        LoadTask other = (LoadTask) another;
        // Orders 7 and 3 give 4, so later tasks compare larger; ReverseComparator flips this so
        // that newer tasks are served first.
        return order - other.order;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof LoadTask) ? 
                request.equals(((LoadTask) o).request) : false;
    }
    
    @Override
    public final int hashCode() {
        return request.hashCode();
    }
    
    @Override
    public final void run() {
        
        Drawable drawable = this.loader.loadImage(request);
        if (drawable != null) {
            this.loader.handler.post(new SuccessDelivery(this, drawable));
        } else {
            this.loader.handler.post(new FailureDelivery(this));
        }
    }
}
