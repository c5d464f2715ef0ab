/*
 * Read-only record of an extra recommendation entry, with an id, image and type kept as strings.
 */
package com.peldebex.mobile.platform.recommend.bean;

import java.io.Serializable;

public class RecommendExtendItem implements Serializable {
	private String id;
	private String img_url;
	private String type;

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getType() {
		return type;
	}
}
