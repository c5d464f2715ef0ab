/*
 * Read-only id and text pair, shown by ListItemAdapter.
 */
package com.peldebex.mobile.platform.main.bean;

public class ColorfulItemList {
	private String id;
	private String text;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
