package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Stand-in for the volley fork's Listener: a small working replacement. onSuccess, onError and
 * onProgressUpdate run on the main thread.
 */
public abstract class Listener<T> {
	public void onProgressUpdate(long totalSize, long transferred) {
	}

	public void onSuccess(T response) {
	}

	public void onError(VolleyError error) {
	}

	/** 在后台线程收到响应，返回交给主线程执行的回调 */
	public Runnable deliver(final T response) {
		return () -> onSuccess(response);
	}
}
