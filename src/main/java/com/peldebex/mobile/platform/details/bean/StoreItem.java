package com.peldebex.mobile.platform.details.bean;

public class StoreItem {
	private String id;
	private String shop_name;
	private String img_url;
	private String distance;
	private String address;
	private String bustime;
	private float score;

	public String getId() {
		return id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getDistance() {
		return distance;
	}

	public String getAddress() {
		return address;
	}

	public String getBustime() {
		return bustime;
	}

	public float getScore() {
		return score;
	}
}
