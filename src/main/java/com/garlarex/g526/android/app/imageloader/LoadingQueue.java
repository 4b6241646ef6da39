/*
 * A BlockingQueue of load tasks backed by a PriorityBlockingQueue that uses ReverseComparator, so
 * the task with the highest sequence number comes out first. Every method forwards straight to the
 * delegate except the one-argument offer, which trims the backlog before adding.
 */
package com.garlarex.g526.android.app.imageloader;

import com.garlarex.g526.android.common.ClassLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Image loading queue of prior request objects.
 * The queue contains tasks of items to load. 
 */
public class LoadingQueue implements BlockingQueue {
    
    static ClassLogger log = new ClassLogger(LoadingQueue.class);
    
    /**
     * Created with an initial capacity of 60. PriorityBlockingQueue grows without bound, so
     * remainingCapacity reports Integer.MAX_VALUE and put never blocks.
     */
    private PriorityBlockingQueue delegate = null;
    
    /**
     * trimSize is how many tasks survive a trim; maxSize, 120, is the size that triggers one.
     */
    int trimSize;
    private int maxSize;
    
    public LoadingQueue() {
        delegate = new PriorityBlockingQueue(60, new ReverseComparator(this));
        this.trimSize = 60;
        this.maxSize = 60 * 2;
    }
 
    public boolean add(Object object) {
        return delegate.add(object);
    }

    public boolean addAll(Collection collection) {
        return delegate.addAll(collection);
    }

    public void clear() {
        delegate.clear();   
    }
    

    public boolean contains(Object object) {
        return delegate.contains(object); 
    }

    public boolean containsAll(Collection collection) {
        return delegate.containsAll(collection);
    }

    public int drainTo(Collection collection) {
        return delegate.drainTo(collection);
    }

    public int drainTo(Collection collection, int maxElements) {
        return delegate.drainTo(collection, maxElements);
    }

    public Object element() {
        return delegate.element();
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }
    
    public Iterator iterator() {
        return delegate.iterator();
    }
    
    @SuppressWarnings("unchecked") 
    public boolean offer(Object object) {
        
        // A trim happens only when the size is above 120 on entry. drainTo takes tasks in priority
        // order, so the 60 newest are kept. For example, 121 tasks with orders 0 to 120 keep 61 to
        // 120, and the new task then makes 61. add, put and the timed offer skip this check.
        if (delegate.size() > this.maxSize) {
            log.warn("LoadingQueue full(" + delegate.size() + "/" + 
                    this.maxSize + ") and adjust to: " + this.trimSize);
            
            List list = new ArrayList(this.trimSize);
            delegate.drainTo(list, this.trimSize);
            
            // Discards the tasks left after the drain, which are the oldest ones; their listeners
            // get no further callback from this queue.
            delegate.clear();
            for (Object i : list) {
                delegate.offer(i);
            }
        }
        
        return delegate.offer(object);
    }

    public boolean offer(Object object, long timeout, TimeUnit unit) {
        return delegate.offer(object, timeout, unit);
    }

    public Object peek() {
        return delegate.peek();
    }
    
    public Object poll() {
        return delegate.poll();
    }

    public Object poll(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.poll(timeout, unit);
    }

    public void put(Object object) {
        delegate.put(object); 
    }
    
    public int remainingCapacity() {
        return delegate.remainingCapacity();
    }

    public Object remove() {
        return delegate.remove();
    }

    public boolean remove(Object object) {
        return delegate.remove(object);
    }

    public boolean removeAll(Collection collection) {
        return delegate.removeAll(collection);
    }

    public boolean retainAll(Collection collection) {
        return delegate.retainAll(collection);
    }

    public int size() {
        return delegate.size();
    }
    
    public Object take() throws InterruptedException {
        return delegate.take();
    }
    
    public Object[] toArray() {
        return delegate.toArray();
    }

    public Object[] toArray(Object[] array) {
        return delegate.toArray(array);
    }

}
