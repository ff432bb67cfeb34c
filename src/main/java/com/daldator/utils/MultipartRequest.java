/*
 * A Volley request that builds a multipart/form-data body by hand. The body holds one text part
 * per form field, then one part per file, all files sharing mPartName, and ends with the final
 * boundary. Each getBody call assembles the whole body in memory, including every file's bytes.
 * The reply is decoded as UTF-8 text and handed to the listener on delivery.
 */
package com.daldator.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST: the form fields, then each file under the given part name. The reply
 * body comes back as text.
 */
public class MultipartRequest extends Request<String> {
	/**
	 * Set once per process when the class loads, so all requests share it; the header and the body
	 * both read this constant and so always agree.
	 */
	private static final String BOUNDARY = "----DaldaTorBoundary" + System.currentTimeMillis();
	private final Listener<String> mListener;
	private final String mPartName;
	private final List<File> mFiles;
	private final Map<String, String> mParams;

	public MultipartRequest(String url, ErrorListener errorListener, Listener<String> listener,
			String partName, List<File> files, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mPartName = partName;
		mFiles = files;
		mParams = params;
	}

	public MultipartRequest(String url, ErrorListener errorListener, Listener<String> listener,
			String partName, File file, Map<String, String> params) {
		// A single file is wrapped in an immutable one-element list and then follows the list
		// path.
		this(url, errorListener, listener, partName, Collections.singletonList(file), params);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				// Each field part is the boundary line, its Content-Disposition header and a blank
				// line, then the value, with every line ending in CRLF as the multipart format
				// requires.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (File file : mFiles) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + mPartName
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// The whole file is read into memory; an unreadable file ends getBody with an
				// IllegalStateException.
				body.write(Files.readAllBytes(file.toPath()));
				body.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary carries a trailing --, which marks the end of the body.
			body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return body.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Charset headers are ignored; the body is always decoded as UTF-8.
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
