/*
 * Read-only recommended topic, with its id, image, title and intro as strings.
 */
package com.peldebex.mobile.platform.recommend.bean;

import java.io.Serializable;

public class RecommendSubjectItem implements Serializable {
	private String id;
	private String img_url;
	private String title;
	private String intro;

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}
}
