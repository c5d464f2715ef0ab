package com.peldebex.mobile.platform.details.bean;

public class DetailsContentItem {
	private String img_url;
	private int img_width;
	private int img_height;

	public String getImg_url() {
		return img_url;
	}

	public int getImg_width() {
		return img_width;
	}

	public int getImg_height() {
		return img_height;
	}
}
