package com.garlarex.g526.android.util;

/**
 * An event or search type that the app does not know.
 */
public class SearchTypeException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it.
	 */
	public SearchTypeException(String message) {
		super(message);
	}
}
