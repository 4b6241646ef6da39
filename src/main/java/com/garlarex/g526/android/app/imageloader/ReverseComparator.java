package com.garlarex.g526.android.app.imageloader;

import java.util.Comparator;

/**
 * Reverses natural ordering by calling o2.compareTo(o1), so the priority queue yields the LoadTask
 * with the highest order first.
 */
final class ReverseComparator implements Comparator {
    
    final LoadingQueue queue;
    
    ReverseComparator(LoadingQueue q) {
        super();
        this.queue = q;
    }
    
    public final int compare(Object o1, Object o2) {
        return ((Comparable) o2).compareTo(o1);
    }
}
