/*
 * Callback DownloadTask.setState invokes, passing the task, after each change.
 */
package com.garlarex.g526.android.app.local.model;

public interface DownloadListener {
    void onStateChanged(DownloadTask pAlbum);
}
