/*
 * Wraps one HtmlCleaner tag node together with the page's base URL and gives its name, attributes
 * and text. URL attributes are resolved through FileUtils against that base, or returned as
 * written when no base was set, so relative links become absolute only after withBaseUrl.
 */
package com.garlarex.g526.android.common.http.html;

import com.garlarex.g526.android.filecache.FileUtils;

import org.htmlcleaner.TagNode;

/**
 * An element of a parsed HTML page; links in it resolve against the page's base URL.
 */
public final class HtmlElement {

	private final TagNode node;
	private final String baseUrl;

	HtmlElement(TagNode node, String baseUrl) {
		this.node = node;
		this.baseUrl = baseUrl;
	}

	public String getTagName() {
		return node.getName();
	}

	public String getAttribute(String name) {
		return node.getAttributeByName(name);
	}

	public String getId() {
		return getAttribute("id");
	}

	public String getText() {
		return node.getText().toString();
	}

	public String resolveUrl(String url) {
		return baseUrl == null ? url : FileUtils.resolveUrl(url, baseUrl);
	}

	public String getUrlAttribute(String name) {
		return resolveUrl(getAttribute(name));
	}
}
