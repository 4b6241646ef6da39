/*
 * Matches div elements whose class attribute is exactly "rgsh"; HtmlImageSearch takes the number
 * in the last one as its page count.
 */
package com.garlarex.g526.android.app.local.source.google;

import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;

final class RgshDivFilter implements ElementFilter {
	RgshDivFilter() {
	}
	
	@Override
	public final boolean matches(HtmlElement el) {
		boolean result = false;
		
		if (el.getTagName().equalsIgnoreCase("div")) {
			String v = el.getAttribute("class");
			if (v != null && v.equals("rgsh")) {
				result = true;
			}
		}
		
		return result;
	}

}
