package com.android.volley.request;

import com.android.volley.Listener;
import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the volley fork's StringRequest: the response body as a UTF-8 string.
 */
public class StringRequest extends Request<String> {
	public StringRequest(int method, String url, Listener<String> listener) {
		super(method, url, listener);
	}

	public StringRequest(String url, Listener<String> listener) {
		this(Method.GET, url, listener);
	}

	@Override
	protected String parse(InputStream in, long length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
		// Always UTF-8 here; Volley's StringRequest takes the charset from the response headers.
		return out.toString("UTF-8");
	}
}
