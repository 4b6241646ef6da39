/*
 * Matches div elements whose id is hd_ followed only by digits. String.matches needs the whole id
 * to fit, so "hd_12" matches but "hd_12a" and "hd_" do not.
 */
package com.garlarex.g526.android.app.local.source.google;

import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;

final class DivHdFilter implements ElementFilter {
	DivHdFilter() {
	}
	
	@Override
	public final boolean matches(HtmlElement el) {
		boolean result = false;
		
		if (el.getTagName().equalsIgnoreCase("div")) {
			String v = el.getId();
			if (v != null && v.matches("hd_\\d+")) {
				result = true;
			}
		}
		
		return result;
	}

}
