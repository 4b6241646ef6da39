/*
 * Background thread that runs the owning source's loadData with the query text captured when the
 * thread was created.
 */
package com.garlarex.g526.android.app.local.source;

final class LoadThread extends Thread {
    final AsyncListSource owner;
    final String keyword;

    LoadThread(AsyncListSource asyncListSource, String str) {
        this.owner = asyncListSource;
        this.keyword = str;
    }

    public final void run() {
        this.owner.loadData(this.keyword);
    }
}
