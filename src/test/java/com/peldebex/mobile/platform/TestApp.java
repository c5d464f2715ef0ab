package com.peldebex.mobile.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.core.RequestManager;
import com.peldebex.mobile.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stub server, waiting for the app's replies on the main looper, and runs with the server out
 * of reach or answering one reply.
 */
public final class TestApp {
	private static StubServer server;

	private TestApp() {
	}

	/**
	 * Starts the stub server once per Robolectric sandbox; its state is reset for each test, and the proxy
	 * points at it again (another sandbox may have started its own server since).
	 */
	public static StubServer server() throws Exception {
		if (server == null) {
			server = StubServer.start();
		} else {
			server.reset();
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Runs the main looper until the condition holds and no request is in flight (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// A reply is handed to the main looper before its request stops counting, so this idle runs every
			// reply handed over; one that the looper drops at a test's end leaves no count behind.
			boolean handedOver = RequestManager.pending() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			if (handedOver && RequestManager.pending() == 0 && condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/** Waits until every request in flight has been answered. */
	public static void idle() {
		waitFor(() -> true);
	}

	/** Runs the body with every request answered by this one reply. */
	public static void replying(String json, Body body) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			byte[] b = json.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
		try {
			body.run();
		} finally {
			System.setProperty("http.proxyPort", port);
			s.stop(0);
		}
	}

	/** Runs the body with the server out of reach. */
	public static void offline(Body body) throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			body.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	public interface Body {
		void run() throws Exception;
	}
}
