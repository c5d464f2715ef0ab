package com.android.volley.error;

/**
 * Stand-in for the volley fork's VolleyError: the failure of a request.
 */
public class VolleyError extends Exception {
	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
