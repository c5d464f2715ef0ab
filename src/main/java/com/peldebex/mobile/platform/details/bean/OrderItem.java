package com.peldebex.mobile.platform.details.bean;

public class OrderItem {
	private String order_id;
	private String status;
	private String status_text;
	private String total_price;
	private String img_url;

	public String getOrder_id() {
		return order_id;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus_text() {
		return status_text;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getImg_url() {
		return img_url;
	}
}
