/*
 * Read-only tag entry holding an id, a label and a count, all as strings.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class CarlorfulMarkItem implements Serializable {
	private String id;
	private String text;
	private String gcount;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getGcount() {
		return gcount;
	}
}
