/*
 * Turns a request URL and a parameter map into a signed GET URL or a POST form map. getEncryption
 * strips the URL's own scheme and host and puts the path on the daldator.server base. It then
 * appends the URL-encoded parameters in key order, followed by an MD5 sign over the raw, unencoded
 * pairs. A null value becomes an empty string in the query, in the sign and in getMap.
 */
package com.daldator.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Builds the signed request URL. The server is the one setting: the Java system property
 * daldator.server (default http://127.0.0.1:8080) replaces the scheme and host of every URL the
 * code names, the path stays.
 */
public class AppNet {
	/**
	 * The property is read on every call, so changing it, as the tests do, redirects later
	 * requests at once.
	 */
	private static String getServer() {
		return System.getProperty("daldator.server", "http://127.0.0.1:8080");
	}

	/**
	 * The URL on the set server with the parameters and their sign in its query: the sign is the MD5
	 * of the k=v pairs, sorted by key and joined with '&'.
	 */
	public static String getEncryption(String url, Map<String, String> map) {
		String path = url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
		StringBuilder query = new StringBuilder();
		StringBuilder signed = new StringBuilder();
		// The TreeMap copy orders the keys, so the sign does not depend on the caller's map order.
		// Example: {b=2, a=1} signs a=1&b=2, and the query is a=1&b=2&sign=<digest>.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			String value = e.getValue() == null ? "" : e.getValue();
			query.append(encode(e.getKey())).append('=').append(encode(value)).append('&');
			signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"));
			// %032x pads to 32 hex digits, which keeps the leading zero nibbles that the
			// BigInteger value would otherwise drop.
			query.append("sign=").append(String.format("%032x", new BigInteger(1, digest)));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return getServer() + path + "?" + query;
	}

	/** The POST form parameters. */
	public static Map<String, String> getMap(Map<String, String> map) {
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		return params;
	}

	public static String getJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
