/*
 * Read-only product inside a special topic, with its prices kept as strings.
 */
package com.peldebex.mobile.platform.recommend.bean;

import java.io.Serializable;

public class SpecialGItem implements Serializable {
	private String id;
	private String title;
	private String img_url;
	private String price;
	private String oprice;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getPrice() {
		return price;
	}

	public String getOprice() {
		return oprice;
	}
}
