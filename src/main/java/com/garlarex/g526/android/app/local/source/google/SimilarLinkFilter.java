/*
 * Matches an anchor whose trimmed text equals a fixed label; HtmlImageSearch.searchPage returns
 * the first such link.
 */
package com.garlarex.g526.android.app.local.source.google;

import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;

final class SimilarLinkFilter implements ElementFilter {
	SimilarLinkFilter() {
	}
	
	@Override
	public final boolean matches(HtmlElement el) {
		boolean result = el.getTagName().equalsIgnoreCase("a")
				&& el.getText().trim().equals("外观类似的图片");
		
		return result;
	}

}
