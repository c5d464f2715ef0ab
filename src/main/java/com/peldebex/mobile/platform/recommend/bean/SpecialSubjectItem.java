/*
 * Read-only header of a special topic, holding an image URL and an introduction.
 */
package com.peldebex.mobile.platform.recommend.bean;

import java.io.Serializable;

public class SpecialSubjectItem implements Serializable {
	private String img_url;
	private String introduce;

	public String getImg_url() {
		return img_url;
	}

	public String getIntroduce() {
		return introduce;
	}
}
