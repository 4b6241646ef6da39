/*
 * Measures wall-clock time between start and stop and writes it to the debug log with the step's
 * name. stop can be called more than once after one start, and each call measures from that same
 * start.
 */
package com.garlarex.g526.android.util;

import com.garlarex.g526.android.common.ClassLogger;

import org.apache.commons.logging.Log;

/**
 * Logs how long a named step took.
 */
public final class ElapsedTimer {

	static Log log = new ClassLogger(ElapsedTimer.class);

	private final String name;
	private long startTime;

	public ElapsedTimer(String name) {
		this.name = name;
	}

	public ElapsedTimer start() {
		startTime = System.currentTimeMillis();
		return this;
	}

	public long stop() {
		long elapsed = System.currentTimeMillis() - startTime;
		log.debug(name + ": " + elapsed + " ms");
		return elapsed;
	}
}
