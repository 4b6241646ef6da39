/*
 * Splits a URL at its first question mark into an address and an ordered map of decoded
 * parameters, lets callers read, set or remove them, and joins them back with encoding in build. A
 * replaced parameter keeps its first position, and a repeated name keeps only its last value.
 */
package com.garlarex.g526.android.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL split into its address and query parameters, which can be read, changed and built again.
 */
public final class UrlBuilder {

	private String address;
	private final Map params = new LinkedHashMap();

	public UrlBuilder(String url) {
		int pos = url.indexOf('?');
		address = pos < 0 ? url : url.substring(0, pos);
		if (pos >= 0) {
			// Empty pieces from && or a trailing & are skipped, and a pair without = maps to an
			// empty string, so ?a&b=2 gives a="" and b="2".
			for (String pair : url.substring(pos + 1).split("&")) {
				if (pair.length() > 0) {
					int eq = pair.indexOf('=');
					String name = eq < 0 ? pair : pair.substring(0, eq);
					params.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public String getParam(String name) {
		return (String) params.get(name);
	}

	/** The parameter as a number, 0 when it is missing or not a number. */
	public int getIntParam(String name) {
		try {
			// A missing parameter passes null, which parseInt rejects with NumberFormatException,
			// so it also yields 0.
			return Integer.parseInt(getParam(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setParam(String name, String value) {
		// A null value removes the name instead of storing null.
		if (value == null) {
			params.remove(name);
		} else {
			params.put(name, value);
		}
	}

	public void setIntParam(String name, int value) {
		params.put(name, String.valueOf(value));
	}

	public void removeParam(String name) {
		params.remove(name);
	}

	public String build() {
		StringBuilder url = new StringBuilder(address);
		try {
			// The first pair gets ? and the rest &; with no parameters the address comes back
			// alone, with no ?.
			char sep = '?';
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				url.append(sep).append(URLEncoder.encode((String) e.getKey(), "utf-8")).append('=')
						.append(URLEncoder.encode((String) e.getValue(), "utf-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return url.toString();
	}
}
