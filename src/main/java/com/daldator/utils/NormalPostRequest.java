/*
 * A Volley POST that takes its form fields from getParams and parses the reply into a JSONObject.
 * A reply that is not a JSON object reaches the error listener as a ParseError and never reaches
 * the success listener.
 */
package com.daldator.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST of form parameters whose reply is a JSON object.
 */
public class NormalPostRequest extends Request<JSONObject> {
	private final Map<String, String> mParams;
	private final Listener<JSONObject> mListener;

	public NormalPostRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener,
			Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley form-encodes this map into the body exactly as given; AppNet.getMap produces such
		// a map with nulls already turned into empty strings.
		return mParams;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and defaults to UTF-8 when the header
			// names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
}
