/*
 * Cleans the page once in the constructor, then on each select walks every element of the tree
 * recursively. Each element is wrapped in a fresh HtmlElement with the current base URL and kept
 * when the filter accepts it. A null page is parsed as empty text.
 */
package com.garlarex.g526.android.common.http.html;

import java.util.ArrayList;
import java.util.List;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

/**
 * Parses an HTML page and selects its elements, in document order, by an ElementFilter.
 */
public final class HtmlSelector {

	private final TagNode root;
	private String baseUrl;

	public HtmlSelector(String content) {
		HtmlCleaner cleaner = new HtmlCleaner();
		// Entities such as &amp; become their characters in the parsed text.
		cleaner.getProperties().setDeserializeEntities(true);
		this.root = cleaner.clean(content == null ? "" : content);
	}

	public HtmlSelector withBaseUrl(String url) {
		this.baseUrl = url;
		return this;
	}

	public List select(ElementFilter filter) {
		List result = new ArrayList();
		// The base URL is read at select time, so withBaseUrl must come before select to affect
		// the results.
		for (TagNode node : root.getAllElements(true)) {
			HtmlElement el = new HtmlElement(node, baseUrl);
			if (filter.matches(el)) {
				result.add(el);
			}
		}
		return result;
	}
}
