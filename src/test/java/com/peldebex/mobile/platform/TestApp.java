package com.peldebex.mobile.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.core.RequestManager;
import com.peldebex.mobile.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Test support: the stub server, and waiting for the app's replies on the main looper. */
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
			shadowOf(Looper.getMainLooper()).idle();
			if (RequestManager.pending() == 0 && condition.getAsBoolean()) {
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
}
