/*
 * Mutable row model for a recommendation list, with a getter and setter for every field, unlike
 * its read-only siblings. It mixes text values taken from items with a row type and a title flag
 * that the list code sets itself.
 */
package com.peldebex.mobile.platform.recommend.bean;

public class RecommendListItem {
	private String id;
	private String img_url;
	private String title;
	private String intro;
	private String price;
	private String oprice;
	private String count_like;
	private String tuiGuangType;
	/**
	 * Stays 0 until setType is called.
	 */
	private int type;
	/**
	 * Stays false until setShowTitle(true) is called.
	 */
	private boolean showTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOprice() {
		return oprice;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public String getCount_like() {
		return count_like;
	}

	public void setCount_like(String count_like) {
		this.count_like = count_like;
	}

	public String getTuiGuangType() {
		return tuiGuangType;
	}

	public void setTuiGuangType(String tuiGuangType) {
		this.tuiGuangType = tuiGuangType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
}
