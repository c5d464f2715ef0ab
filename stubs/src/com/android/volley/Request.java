package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the volley fork's Request: a small working replacement that does one HTTP call
 * with HttpURLConnection. POST sends the added params as a form, or as multipart when a file is
 * added.
 */
public abstract class Request<T> {
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;
	private final String url;
	protected final Listener<T> listener;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, String> files = new LinkedHashMap<>();
	private volatile boolean canceled;

	public Request(int method, String url, Listener<T> listener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
	}

	public void addParams(String key, String value) {
		params.put(key, value);
	}

	/** 上传文件：POST 时以 multipart/form-data 发送 */
	public void addFile(String name, String path) {
		files.put(name, path);
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** 解析响应体，在后台线程执行 */
	protected abstract T parse(InputStream in, long length) throws IOException;

	/** 在后台线程执行请求，返回要在主线程执行的结果回调 */
	public Runnable perform() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (method == Method.POST) {
				conn.setDoOutput(true);
				String boundary = "----volley" + System.nanoTime();
				conn.setRequestProperty("Content-Type", files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
						: "multipart/form-data; boundary=" + boundary);
				try (OutputStream out = conn.getOutputStream()) {
					if (files.isEmpty()) {
						StringBuilder form = new StringBuilder();
						for (Map.Entry<String, String> e : params.entrySet()) {
							if (form.length() > 0) form.append('&');
							form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
						}
						out.write(form.toString().getBytes("UTF-8"));
					} else {
						writeMultipart(out, boundary);
					}
				}
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new VolleyError("HTTP " + code + " " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				return listener.deliver(parse(in, conn.getContentLengthLong()));
			} finally {
				conn.disconnect();
			}
		} catch (Throwable e) {
			final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
			return () -> listener.onError(error);
		}
	}

	private void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, String> e : files.entrySet()) {
			File file = new File(e.getValue());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			try (InputStream in = new FileInputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
