/*
 * Posted to the loader's Handler by LoadTask when no drawable was produced; it reports the failure
 * to the task's listener, if one is set.
 */
package com.garlarex.g526.android.app.imageloader;

final class FailureDelivery implements Runnable {
    final LoadTask task;
    
    FailureDelivery(LoadTask task) {
      this.task = task;
    }
    
    @Override
    public final void run() {
        if (task.listener != null) {
            task.listener.onFailed(task.request);
        }
    }
   
}
