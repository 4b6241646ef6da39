/*
 * Matches anchor elements whose class attribute is exactly "rg_l"; HtmlImageSearch reads their
 * href queries to complete items.
 */
package com.garlarex.g526.android.app.local.source.google;

import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;

final class RgLinkFilter implements ElementFilter {
	RgLinkFilter() {
	}
	
	@Override
	public final boolean matches(HtmlElement el) {
		boolean result = false;
		
		if (el.getTagName().equalsIgnoreCase("a")) {
			String v = el.getAttribute("class");
			if (v != null && v.equals("rg_l")) {
				result = true;
			}
		}
		
		return result;
	}
}
