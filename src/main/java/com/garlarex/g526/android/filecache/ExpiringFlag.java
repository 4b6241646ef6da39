package com.garlarex.g526.android.filecache;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Flag that is raised by start() and cleared again after the given delay
 * on a background handler thread.
 */
public final class ExpiringFlag {
    /**
     * Written by start() on the caller's thread and cleared by ResetTask on the handler thread.
     */
    volatile boolean active = false;
    private final Runnable resetTask;
    private int delayMillis;
    
    public ExpiringFlag(int delayMillis){
        this.resetTask = new ResetTask(ExpiringFlag.this);
        this.delayMillis=delayMillis;
    }
    
    public final void start() {
    	this.active = true;
        // Each call starts a new HandlerThread, which ResetTask quits once it has run.
        HandlerThread run=new HandlerThread("doTask");
		run.start();
		Handler	doHandler=new Handler(run.getLooper());
    	doHandler.postDelayed (this.resetTask, this.delayMillis);
    	}

    public final boolean isActive() {
        return this.active;
    }
}
