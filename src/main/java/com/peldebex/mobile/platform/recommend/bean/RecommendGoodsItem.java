/*
 * Read-only recommended product, with its id, image, title, prices and like count as strings.
 */
package com.peldebex.mobile.platform.recommend.bean;

import java.io.Serializable;

public class RecommendGoodsItem implements Serializable {
	private String id;
	private String img_url;
	private String title;
	private String price;
	private String oprice;
	private String count_like;

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getOprice() {
		return oprice;
	}

	public String getCount_like() {
		return count_like;
	}
}
