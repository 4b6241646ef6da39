/*
 * Runs loadResults in the background and, through finally, clears the source's loaderThread even
 * on an exception, so a later getItem can start another load.
 */
package com.garlarex.g526.android.app.local.source;

final class SearchLoadThread extends Thread {
    final SearchSource source;

    SearchLoadThread(SearchSource searchSource) {
        this.source = searchSource;
    }

    public final void run() {
        try {
            this.source.loadResults();
        } finally {
            this.source.loaderThread = null;
        }
    }
}
