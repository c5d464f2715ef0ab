package com.android.volley.request;

import com.android.volley.Listener;
import com.android.volley.Request;
import com.android.volley.core.RequestManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the volley fork's DownloadRequest: saves the response body to a file, reports
 * progress, and answers the file path.
 */
public class DownloadRequest extends Request<String> {
	private final String path;

	public DownloadRequest(String url, String path, Listener<String> listener) {
		super(Method.GET, url, listener);
		this.path = path;
	}

	@Override
	protected String parse(InputStream in, final long length) throws IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			byte[] buf = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buf)) != -1; ) {
				if (isCanceled()) throw new IOException("canceled");
				out.write(buf, 0, n);
				final long transferred = done += n;
				RequestManager.post(() -> listener.onProgressUpdate(length, transferred));
			}
		}
		return path;
	}
}
