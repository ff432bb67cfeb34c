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
	private static String getServer() {
		return System.getProperty("daldator.server", "http://127.0.0.1:8080");
	}

	/** The URL on the set server with the parameters and their sign in its query. */
	public static String getEncryption(String url, Map<String, String> map) {
		String path = url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			query.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
		}
		query.append("sign=").append(getSign(map));
		return getServer() + path + "?" + query;
	}

	/** MD5 of the parameters' k=v pairs, sorted by key and joined with '&'. */
	private static String getSign(Map<String, String> map) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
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
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
