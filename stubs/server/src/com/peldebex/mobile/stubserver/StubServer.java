// Stands in for the app's backend (http://test-server.example and http://www.release-server.example, not reachable
// here): an in-process HTTP server on a free loopback port. start() points the JVM's HTTP proxy at it, so the app's
// HttpURLConnection sends its absolute URLs here; /api/*.html answers the actions (Backend), /index.html the web
// pages, and every other path one placeholder PNG.
package com.peldebex.mobile.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAHUlEQVR4XmPYsO8oSYgBUwg/GtVADBrVQAyivQYAOJIzH3pfZesAAAAASUVORK5CYII=");
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final HttpServer server;
	private Backend backend = new Backend();

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server with the seed state and sets http.proxyHost / http.proxyPort to it. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Back to the seed state. */
	public synchronized void reset() throws IOException {
		backend = new Backend();
	}

	/** The last code SendPhoneMsg sent to this phone (what the user reads on the phone), or null. */
	public synchronized String smsCode(String phone) {
		return backend.codes.get(phone);
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) multipart(new String(body, ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p);
		else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
		else if (body.length > 0) p.put("_file", "1");
		String path = ex.getRequestURI().getPath(), text = null;
		synchronized (this) {
			if (path.startsWith("/api/")) text = backend.call(path.replaceAll("^/api/|\\.html$", ""), p);
			else if (path.equals("/index.html")) text = backend.page(p);
		}
		byte[] out = text == null ? PNG : text.replace("$S", "http://" + ex.getRequestHeaders().getFirst("Host")).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", text == null ? "image/png" : text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	/** Text fields go into p; any file part (the avatar of UpDateFace) is noted as _file. */
	private static void multipart(String body, String boundary, Map<String, String> p) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int i = part.indexOf("\r\n\r\n");
			Matcher m = NAME.matcher(i < 0 ? "" : part.substring(0, i));
			if (!m.find()) continue;
			if (part.substring(0, i).contains("filename=")) p.put("_file", "1");
			else p.put(m.group(1), new String(part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8));
		}
	}
}
