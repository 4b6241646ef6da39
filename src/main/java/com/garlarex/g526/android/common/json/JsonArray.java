package com.garlarex.g526.android.common.json;

/**
 * A parsed JSON array.
 */
public class JsonArray extends JsonObject {

	private org.json.JSONArray array;

	JsonArray(org.json.JSONArray array) {
		// The superclass gets an empty object, so object-side lookups find no keys.
		super(new org.json.JSONObject());
		this.array = array;
	}

	@Override
	public boolean isArray() {
		return true;
	}

	@Override
	public int size() {
		return array.length();
	}

	public int length() {
		return array.length();
	}

	/** The object at the index, or null when it is not an object. */
	public JsonObject get(int index) {
		// Strings, numbers, nested arrays, JSON null and an out-of-range index all give null.
		org.json.JSONObject object = array.optJSONObject(index);
		return object == null ? null : new JsonObject(object);
	}

	public JsonObject getObject(int index) {
		return get(index);
	}

	public String getString(int index) {
		// JSON null and an out-of-range index give null; numbers come back as strings.
		return array.isNull(index) ? null : array.optString(index);
	}
}
