package com.android.volley.core;

import com.android.volley.Listener;
import com.android.volley.Request;
import com.android.volley.error.VolleyError;

/**
 * Stand-in for the volley fork's RequestInterface: create() builds the request, and the listener
 * from useInterfaceListener() hands its reply to the RequestCallback given to addRequest.
 */
public abstract class RequestInterface<T, R> {
	RequestCallback<T, R> callback;

	public abstract Request<T> create();

	public Listener<T> useInterfaceListener() {
		final RequestCallback<T, R> cb = callback;
		return new Listener<T>() {
			@Override
			public Runnable deliver(T response) {
				final R result = cb.doInBackground(response);
				return () -> cb.onPostExecute(result);
			}

			@Override
			public void onError(VolleyError error) {
				cb.onError(error);
			}
		};
	}
}
