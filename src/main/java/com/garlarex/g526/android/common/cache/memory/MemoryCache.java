package com.garlarex.g526.android.common.cache.memory;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Keeps the most recently used values in memory, up to a fixed number; the least recently used
 * one goes first.
 */
public class MemoryCache {

	private final int capacity;
	/**
	 * Access order: get and put move an entry to the end, so iteration starts at the least
	 * recently used.
	 */
	private final LinkedHashMap map = new LinkedHashMap(16, 0.75f, true);

	public MemoryCache() {
		this(64);
	}

	public MemoryCache(int capacity) {
		this.capacity = capacity;
	}

	public int getCapacity() {
		return capacity;
	}

	public synchronized Object get(Object key) {
		return key == null ? null : map.get(key);
	}

	public synchronized void put(Object key, Object value) {
		map.put(key, value);
		if (map.size() > capacity) {
			trimTo(capacity);
		}
	}

	public synchronized void clear() {
		map.clear();
	}

	/** Drops that percentage of the values, the least recently used first. */
	public synchronized void trim(int percent) {
		// The percentage is clamped to 0..100 and rounds down: 10 values at 25% drops 2.
		int drop = map.size() * Math.min(Math.max(percent, 0), 100) / 100;
		trimTo(map.size() - drop);
	}

	private void trimTo(int size) {
		// Removes from the front, the least recently used entries.
		for (Iterator it = map.keySet().iterator(); it.hasNext() && map.size() > size;) {
			it.next();
			it.remove();
		}
	}
}
