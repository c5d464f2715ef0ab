/*
 * Read-only holder for one order row: order id, status text, delete status, title, total price and
 * image URL, all kept as strings with getters and no setters.
 */
package com.peldebex.mobile.platform.neworder.bean;

public class NewOrderItem {
	private String order_id;
	private String status_text;
	private String delete_status;
	private String title;
	private String total_price;
	private String img_url;

	public String getOrder_id() {
		return order_id;
	}

	public String getStatus_text() {
		return status_text;
	}

	public String getDelete_status() {
		return delete_status;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getImg_url() {
		return img_url;
	}
}
