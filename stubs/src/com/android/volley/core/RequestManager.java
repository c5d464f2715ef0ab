package com.android.volley.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the volley fork's RequestManager: a small working replacement. Requests run on a
 * background thread pool and their replies are posted to the main looper.
 */
public class RequestManager {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "volley");
		t.setDaemon(true);
		return t;
	});
	private static final AtomicInteger PENDING = new AtomicInteger();
	private static final RequestController CONTROLLER = new RequestController();

	/**
	 * Empty here, so the context is not used; the library's RequestManager sets up its request
	 * queues from it.
	 */
	public static void initializeWith(Context context) {
	}

	public static QueueBuilder queue() {
		return new QueueBuilder();
	}

	/** 已加入但回复尚未交给主线程的请求数（测试据此等待回复） */
	public static int pending() {
		return PENDING.get();
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static class QueueBuilder {
		/**
		 * Both queues give the same controller and thread pool in this stub, where the library
		 * keeps a background queue apart from the default one.
		 */
		public RequestController useBackgroundQueue() {
			return CONTROLLER;
		}

		public RequestController useDefaultQueue() {
			return CONTROLLER;
		}
	}

	public static class RequestController {
		private final Map<Request<?>, Object> running = Collections.synchronizedMap(new HashMap<>());

		@SuppressWarnings({"rawtypes", "unchecked"})
		public void addRequest(RequestInterface request, RequestCallback callback) {
			request.callback = callback;
			addRequest(request.create(), null);
		}

		public void addRequest(final Request<?> request, Object tag) {
			running.put(request, tag);
			PENDING.incrementAndGet();
			EXECUTOR.execute(() -> {
				final Runnable reply = request.perform();
				post(() -> {
					running.remove(request);
					if (!request.isCanceled()) reply.run();
				});
				PENDING.decrementAndGet();
			});
		}

		public void cancelAll(Object tag) {
			synchronized (running) {
				for (Map.Entry<Request<?>, Object> e : running.entrySet()) {
					if (tag.equals(e.getValue())) e.getKey().cancel();
				}
			}
		}
	}
}
