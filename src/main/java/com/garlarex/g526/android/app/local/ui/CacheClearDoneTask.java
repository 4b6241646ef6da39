/*
 * Runs on the UI thread after CacheClearThread finishes. It dismisses and clears the holder's
 * progress dialog when one exists, so the next confirmation can open a new one, then refreshes the
 * activity's list.
 */
package com.garlarex.g526.android.app.local.ui;

final class CacheClearDoneTask implements Runnable {
    final CacheClearThread thread;

    CacheClearDoneTask(CacheClearThread cacheClearThread) {
        this.thread = cacheClearThread;
    }

    public final void run() {
        if (this.thread.holder.progressDialog != null) {
            this.thread.holder.progressDialog.dismiss();
            this.thread.holder.progressDialog = null;
        }
        this.thread.holder.activity.refreshList();
    }
}
