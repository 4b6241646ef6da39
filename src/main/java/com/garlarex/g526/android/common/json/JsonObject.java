/*
 * Wraps an org.json object and reads its members leniently through the opt methods, so missing or
 * mistyped members do not throw. JsonArray extends this class and overrides isArray and size.
 */
package com.garlarex.g526.android.common.json;

import java.util.Iterator;

/**
 * A parsed JSON object. Missing members read as null, or 0 for numbers.
 */
public class JsonObject {

	private org.json.JSONObject object;

	JsonObject(org.json.JSONObject object) {
		this.object = object;
	}

	public boolean isArray() {
		return false;
	}

	public int size() {
		return object.length();
	}

	public Iterator keys() {
		return object.keys();
	}

	public String getString(String key) {
		// A JSON null or a missing key gives null, and other values come back as their string
		// form, so 5 reads as "5".
		return object.isNull(key) ? null : object.optString(key);
	}

	/**
	 * Missing or non-numeric members read as 0.
	 */
	public int getInt(String key) {
		return object.optInt(key);
	}

	public long getLong(String key) {
		return object.optLong(key);
	}

	public JsonArray getArray(String key) {
		org.json.JSONArray array = object.optJSONArray(key);
		return array == null ? null : new JsonArray(array);
	}
}
