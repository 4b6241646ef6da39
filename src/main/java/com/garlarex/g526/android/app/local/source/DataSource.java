/*
 * Holds a source's items, query params, string-keyed extras and current position, and tells one
 * optional ChangeListener when the display count changes or an item is removed. Subclasses fill
 * items and report progress through setDisplayCount. setParams swaps the params and resets, and
 * close resets and also clears the extras.
 */
package com.garlarex.g526.android.app.local.source;

import com.garlarex.g526.android.app.l1l.model.ImageItem;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base list source. displayCount is the reported item count and starts at 1. Every instance gets a
 * distinct sourceId from a shared atomic counter that starts at 1.
 */
public abstract class DataSource implements Closeable {
    /**
     * Reset sets this to 0; AsyncListSource reads -1 as a failed load, and SearchSource sets 2
     * when it cannot load.
     */
    protected int status;
    private int currentPosition;
    protected List items;
    private static AtomicInteger idGenerator;
    private int displayCount = 1;
    private QueryParams params;
    protected int sourceId;
    protected int pageIndex = 0;
    private Map extras;
    protected ChangeListener listener;

    {
        this.items = new ArrayList(512);
        this.params = new QueryParams();
        this.extras = new HashMap();
        this.sourceId = idGenerator.getAndIncrement();
    }

    static {
        idGenerator = new AtomicInteger(1);
    }

    public int getDisplayCount() {
        return this.displayCount;
    }

    public abstract ImageItem getItem(int pos);

    public final Object getOrDefault(String key, Object defaultVal) {
        // A key stored with a null value also gives the default, because get returns null in both
        // cases.
        Object val = getExtra(key);
        if (val == null) {
            val = defaultVal;
        }
        return val;
    }

    public final void setListener(ChangeListener dataChangeListener) {
        this.listener = dataChangeListener;
    }

    public final void setParams(QueryParams queryParams) {
        this.params = queryParams;
        reset();
    }

    public final Object getExtra(String key) {
        return this.extras.get(key);
    }

    public final Object putExtra(String key, Object value) {
        return this.extras.put(key, value);
    }

    public final void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public ImageItem removeItem(int pos) {
        if (pos < 0 || pos >= this.items.size()) {
            return null;
        }
        ImageItem item = (ImageItem) this.items.remove(pos);
        // Kept in step with the removal, e.g. a count of 5 becomes 4, before the listener is told.
        this.displayCount--;
        notifyListener();
        return item;
    }

    public final QueryParams getParams() {
        return this.params;
    }

    public void close() {
        reset();
        // Params and listener survive close; only items, counters, status and extras are dropped.
        this.extras.clear();
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    protected final void setDisplayCount(int number) {
        this.displayCount = number;
        notifyListener();
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public String getSubtitle() {
        return null;
    }

    /**
     * Returns the source to its initial state: no items, display count 1, status 0.
     */
    public void reset() {
        this.currentPosition = 0;
        this.pageIndex = 0;
        this.items.clear();
        this.displayCount = 1;
        this.status = 0;
    }

    public final void notifyListener() {
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }

    public final int getSourceId() {
        return this.sourceId;
    }
}
