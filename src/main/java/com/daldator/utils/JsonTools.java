/*
 * Parses text to a JSONObject or JSONArray and returns an empty one for null or invalid text, so
 * callers can read with opt methods without a null check.
 */
package com.daldator.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server text; text that is not JSON gives an empty object or array.
 */
public class JsonTools {
	public static JSONObject getJsonObject(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}

	public static JSONArray getJSONArray(String text) {
		try {
			return new JSONArray(text);
		} catch (JSONException | NullPointerException e) {
			return new JSONArray();
		}
	}
}
