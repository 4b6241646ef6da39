/*
 * Adapts the commons-logging Log interface to android.util.Log. Each level method passes its
 * Android priority to one private writer, which adds any throwable's stack trace and prints under
 * a tag taken from the class's simple name. Every level reports itself as enabled, so no message
 * is filtered here.
 */
package com.garlarex.g526.android.common;

import org.apache.commons.logging.Log;

/**
 * Log named after a class, written to the Android log under the class's simple name.
 */
public class ClassLogger implements Log {

	private final String tag;

	public ClassLogger(Class cls) {
		String name = cls.getSimpleName();
		// Keeps at most the first 23 characters of the simple name, so a 30-character name loses
		// its last 7.
		this.tag = name.length() > 23 ? name.substring(0, 23) : name;
	}

	private void write(int priority, Object message, Throwable t) {
		// A null message prints as the text "null" instead of failing.
		String text = String.valueOf(message);
		if (t != null) {
			text += '\n' + android.util.Log.getStackTraceString(t);
		}
		android.util.Log.println(priority, tag, text);
	}

	public boolean isDebugEnabled() {
		return true;
	}

	public boolean isErrorEnabled() {
		return true;
	}

	public boolean isFatalEnabled() {
		return true;
	}

	public boolean isInfoEnabled() {
		return true;
	}

	public boolean isTraceEnabled() {
		return true;
	}

	public boolean isWarnEnabled() {
		return true;
	}

	public void trace(Object message) {
		write(android.util.Log.VERBOSE, message, null);
	}

	public void trace(Object message, Throwable t) {
		write(android.util.Log.VERBOSE, message, t);
	}

	public void debug(Object message) {
		write(android.util.Log.DEBUG, message, null);
	}

	public void debug(Object message, Throwable t) {
		write(android.util.Log.DEBUG, message, t);
	}

	public void info(Object message) {
		write(android.util.Log.INFO, message, null);
	}

	public void info(Object message, Throwable t) {
		write(android.util.Log.INFO, message, t);
	}

	public void warn(Object message) {
		write(android.util.Log.WARN, message, null);
	}

	public void warn(Object message, Throwable t) {
		write(android.util.Log.WARN, message, t);
	}

	public void error(Object message) {
		write(android.util.Log.ERROR, message, null);
	}

	public void error(Object message, Throwable t) {
		write(android.util.Log.ERROR, message, t);
	}

	/**
	 * Fatal has no Android level of its own, so it writes at ASSERT, the highest priority.
	 */
	public void fatal(Object message) {
		write(android.util.Log.ASSERT, message, null);
	}

	public void fatal(Object message, Throwable t) {
		write(android.util.Log.ASSERT, message, t);
	}
}
