package com.android.volley;

/**
 * Stand-in for the volley fork's Volley: only the log switch.
 */
public class Volley {
	static boolean loggable;

	public static void setLoggable(boolean loggable) {
		Volley.loggable = loggable;
	}

	public static boolean isLoggable() {
		return loggable;
	}
}
