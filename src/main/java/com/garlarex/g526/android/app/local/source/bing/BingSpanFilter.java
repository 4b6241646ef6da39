/*
 * Selects span elements whose class attribute is exactly "sg_u". The tag test ignores case, but a
 * class list such as "sg_u x" does not match.
 */
package com.garlarex.g526.android.app.local.source.bing;

import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;

final class BingSpanFilter implements ElementFilter {
	BingSpanFilter() {
	}
	
	@Override
	public final boolean matches(HtmlElement el) {
		boolean result = false;
		
		if (el.getTagName().equalsIgnoreCase("span")) {
			String v = el.getAttribute("class");
			if (v != null && v.equals("sg_u")) {
				result = true;
			}
		}
		
		return result;
	}

}
