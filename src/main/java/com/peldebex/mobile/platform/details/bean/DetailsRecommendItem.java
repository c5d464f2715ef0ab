package com.peldebex.mobile.platform.details.bean;

public class DetailsRecommendItem {
	private String id;
	private String title;
	private String designer;
	private String img_url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesigner() {
		return designer;
	}

	public String getImg_url() {
		return img_url;
	}
}
