package com.android.volley.core;

import android.util.Log;

import com.android.volley.Volley;
import com.android.volley.error.VolleyError;

/**
 * Stand-in for the volley fork's RequestCallback: doInBackground runs on the worker thread,
 * onPostExecute and onError on the main thread.
 */
public abstract class RequestCallback<T, R> {
	public abstract R doInBackground(T response);

	public abstract void onPostExecute(R result);

	public void onError(VolleyError error) {
		if (Volley.isLoggable()) {
			Log.w("Volley", "request failed", error);
		}
	}
}
