/*
 * Read-only record of one banner entry, with every value kept as a string. Having no setters, it
 * can be filled only reflectively by field name.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class BestBannerItem implements Serializable {
	private String type;
	private String title;
	private String img_url;
	private String data_id;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getData_id() {
		return data_id;
	}
}
