/*
 * Dispatcher loop that polls requestQueue for up to 5 seconds at a time. It sends each task to
 * localExecutor when the provider reports it as locally available, and to networkExecutor
 * otherwise. It shares the running flag with CacheWriteThread. On exit it clears the flag and the
 * loader's requestThread so that load restarts it.
 */
package com.garlarex.g526.android.app.imageloader;

import com.garlarex.g526.android.app.l1l.model.ImageSource;

import java.util.concurrent.TimeUnit;

/**
 * Dispatches queued load tasks to the executors.
 */
final class RequestThread extends Thread {

    final ImageLoader loader;
    
    RequestThread(final ImageLoader loader) {
        super();
        this.loader = loader;
    }
 
    @Override
    public final void run() {
        
        this.loader.running = true;
        try {
            while (this.loader.running) {
                try {
                    LoadTask task = (LoadTask) this.loader.requestQueue.poll(5, TimeUnit.SECONDS);
                    if (task != null) {
                        ImageSource request = task.request;
                        
                        if (this.loader.provider.isLocal(request)) {
                            // submitTask can hold this thread in half-second sleeps while the
                            // executor's queue has more than 5 tasks.
                            this.loader.submitTask(this.loader.localExecutor, task);
                        } else {
                            this.loader.submitTask(this.loader.networkExecutor, task);
                        }
                    }
                   
                } catch (Exception e) {
                    ImageLoader.log.error(e + "", e);
                }
            }
            
        } finally {
            this.loader.running = false;
            this.loader.requestThread = null;
        }
    }
}
