package com.garlarex.g526.android.app.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Runs on the loader's Handler thread after a successful load and hands the request and its loaded
 * drawable to the task's listener; nothing happens when the listener is null.
 */
final class SuccessDelivery implements Runnable {
    final LoadTask task;
    final Drawable drawable;
    
    SuccessDelivery(LoadTask task, Drawable drawable) {
       this.task = task; 
       this.drawable = drawable;
    }
    
    @Override
    public final void run() {
        if (task.listener != null) {
            task.listener.onLoaded(task.request, drawable);
        }
    }
}
