/*
 * Data source that fetches results over HTTP. Asking getItem for a position past the loaded items
 * starts a SearchLoadThread and returns a loading placeholder. loadResults gets the request URL
 * from the subclass through getKeyword, sends a GET with getBaseUrl as the referer, and passes the
 * response to handleResult. A blocked query or a null URL sets status 2 and publishes pageIndex as
 * the display count without sending a request.
 */
package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.HttpClient;
import com.garlarex.g526.android.common.http.HttpResponse;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.imagebrowser.android.app.main.AppConfig;

import org.apache.commons.logging.Log;

public abstract class SearchSource extends DataSource {
    Thread loaderThread;
    static Log logger;

    static {
        logger = new ClassLogger(SearchSource.class);
    }

    private synchronized void startLoaderThread() {
        // Synchronized, so two getItem calls cannot both start a thread while one is set;
        // SearchLoadThread clears the field when it finishes, which allows the next load.
        if (this.loaderThread == null) {
            this.loaderThread = new SearchLoadThread(this);
            this.loaderThread.start();
        }
    }

    public final ImageItem getItem(int pos) {
        ImageItem item;
        if (pos >= this.items.size()) {
            startLoaderThread();
            item = new ImageItem("tag:TAG_IMG_LOADING");
            item.setSubtitle("tag:STATUS_LOADING");
            item.setIndex(pos);
        } else {
            item = (ImageItem) this.items.get(pos);
        }
        return item;
    }

    protected abstract void handleResult(HttpResponse response);

    public abstract String getBaseUrl();

    public final ImageItem getFirstItem() {
        // If it is not loaded yet, this loads synchronously on the calling thread.
        if (this.items.isEmpty()) {
            loadResults();
        }
        if (!this.items.isEmpty()) {
            return (ImageItem) this.items.get(0);
        }
        return null;
    }

    public final ImageItem removeItem(int pos) {
        throw new RuntimeException("Search data source can not remove!");
    }

    public void close() {
        super.close();
        try {
            if (this.loaderThread != null && this.loaderThread.isAlive()) {
                this.loaderThread.interrupt();
            }
        } catch (Exception err) {
            logger.error("" + err, err);
        }
    }

    protected final void loadResults() {
        String keyword = getKeyword();
        String query = getParams().getQuery();

        // A query that AppConfig.isFiltered rejects is logged and then handled as if there were no
        // URL.
        if (AppConfig.isFiltered(query)) {
            logger.warn("关键词被屏蔽: " + query);
            keyword = null;
        }
        if (keyword == null) {
            this.status = 2;
            setDisplayCount(this.pageIndex);
            return;
        }
        try {
            handleResult(HttpClient.get(keyword).setReferer(getBaseUrl()).execute());
        } catch (Exception e) {
            logger.error("" + e, e);
            this.status = 2;
            // A failed request ends like the blocked case: status 2, with pageIndex published as
            // the count.
            setDisplayCount(this.pageIndex);
        }
    }

    protected abstract String getKeyword();
}
