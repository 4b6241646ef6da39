/*
 * Worker started after confirmation. It calls deleteAlbum when clearing is true and remove
 * otherwise, both on the task through the holder's AlbumManager, then posts CacheClearDoneTask to
 * the UI thread to close the dialog and refresh the list.
 */
package com.garlarex.g526.android.app.local.ui;

import com.garlarex.g526.android.app.local.model.DownloadTask;

final class CacheClearThread extends Thread {
    final boolean clearing;
    final DownloadTask item;
    final BookViewHolder holder;

    CacheClearThread(BookViewHolder bookViewHolder, boolean isClearing, DownloadTask downloadTask) {
        this.holder = bookViewHolder;
        this.clearing = isClearing;
        this.item = downloadTask;
    }

    public final void run() {
        if (this.clearing) {
            this.holder.cacheManager.deleteAlbum(this.item);
        } else {
            this.holder.cacheManager.remove(this.item);
        }
        this.holder.activity.runOnUiThread(new CacheClearDoneTask(this));
    }
}
