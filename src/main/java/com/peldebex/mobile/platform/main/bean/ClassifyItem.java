/*
 * Read-only product summary with its id, title, image, like count and prices kept as strings.
 * Having no setters, it can be filled only reflectively.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class ClassifyItem implements Serializable {
	private String id;
	private String title;
	private String img_url;
	private String count_like;
	private String price;
	private String oPrice;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCount_like() {
		return count_like;
	}

	public String getPrice() {
		return price;
	}

	public String getoPrice() {
		return oPrice;
	}
}
