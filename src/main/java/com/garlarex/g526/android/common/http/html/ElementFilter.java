package com.garlarex.g526.android.common.http.html;

/**
 * Chooses the elements that HtmlSelector.select gives.
 */
public interface ElementFilter {

	/**
	 * Called once for each element, in document order; true keeps it in the result.
	 */
	boolean matches(HtmlElement el);
}
