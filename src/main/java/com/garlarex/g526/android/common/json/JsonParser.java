/*
 * Reads a single JSON value from text, or from a Reader that is first drained into a string. An
 * array is wrapped as a JsonArray and an object as a JsonObject. Any other top-level value, such
 * as a bare string or number, is rejected with JSONException that quotes the text.
 */
package com.garlarex.g526.android.common.json;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Parses JSON text into a JsonObject, or a JsonArray when the text is an array.
 */
public final class JsonParser {

	public static JsonObject parse(String text) throws JSONException {
		Object value = new JSONTokener(text).nextValue();
		if (value instanceof JSONArray) {
			return new JsonArray((JSONArray) value);
		}
		if (value instanceof org.json.JSONObject) {
			return new JsonObject((org.json.JSONObject) value);
		}
		throw new JSONException("Not a JSON object or array: " + text);
	}

	public static JsonObject parse(Reader reader) throws IOException, JSONException {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		int count;
		while ((count = reader.read(buffer)) != -1) {
			text.append(buffer, 0, count);
		}
		// The reader is closed here after the full read, so callers must not reuse it.
		reader.close();
		return parse(text.toString());
	}
}
