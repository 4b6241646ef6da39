/*
 * List source that loads items on one background LoadThread, started the first time
 * getDisplayCount is called, with query param q as the argument. Subclasses implement loadData,
 * call addItem for each item and call flush at the end. addItem publishes the display count in
 * batches through setDisplayCount, which notifies the listener. getItem returns placeholder items
 * for positions past the loaded list.
 */
package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.app.l1l.model.ImageItem;

public abstract class AsyncListSource extends DataSource {
    private Thread loader;
    private int loadIndex;
    private int batchCount;
    protected int batchSize;

    {
        this.batchCount = 0;
        this.loadIndex = 0;
        this.batchSize = 30;
    }

    private synchronized void startLoading() {
        // loader is never set back to null, so each instance starts at most one load; reset does
        // not restart it.
        if (this.loader == null) {
            String query = getParams().getQuery();
            this.loader = new LoadThread(this, query);
            this.loader.start();
        }
    }

    public final int getDisplayCount() {
        startLoading();
        return super.getDisplayCount();
    }

    public final ImageItem getItem(int pos) {
        ImageItem item = null;
        if (pos >= 0 && pos < this.items.size()) {
            item = (ImageItem) this.items.get(pos);
        } else if (pos < 0) {
            item = null;
        } else {
            item = new ImageItem("tag:TAG_IMG_LOADING");
            if (this.status == -1) {
                item.setSubtitle("tag:STATUS_LOADFAIL");
            } else {
                item.setSubtitle("tag:STATUS_LOADING");
            }
            item.setIndex(pos);
        }
        return item;
    }

    protected final void addItem(ImageItem item) {
        int i = this.loadIndex;
        this.loadIndex = i + 1;
        item.setIndex(i);
        this.items.add(item);
        i = this.batchCount;
        this.batchCount = i + 1;
        // publish progress once per batch
        if (i > this.batchSize) {
            this.batchCount = 0;
            setDisplayCount(this.loadIndex);
        }
    }

    protected abstract void loadData(String str);

    protected final void flush() {
        // Publishes the leftover partial batch. It also publishes 0 when nothing loaded, replacing
        // the initial display count of 1.
        if (this.batchCount > 0 || this.loadIndex == 0) {
            setDisplayCount(this.loadIndex);
        }
    }

    public void close() {
        super.close();
        Thread l = this.loader;
        if (l != null && l.isAlive()) {
            try {
                l.interrupt();
            } catch (Exception localException) {
            }
        }
    }
}
