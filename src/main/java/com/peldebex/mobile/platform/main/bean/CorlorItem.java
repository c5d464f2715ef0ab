/*
 * Read-only color entry holding an id, a label and an image URL as strings.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class CorlorItem implements Serializable {
	private String id;
	private String text;
	private String img_url;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getImg_url() {
		return img_url;
	}
}
