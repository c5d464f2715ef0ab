/*
 * Brand list entry that sorts by its letter key, then by type.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class BrandItem implements Serializable, Comparable<BrandItem> {
	/**
	 * The sort key compared first in compareTo; it must be set on both items before sorting.
	 */
	private String key;
	private String text;
	private String id;
	private String img;
	private int type;

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int compareTo(BrandItem another) {
		// 同一字母下，标题(1)排在条目(2)之前
		int result = key.compareTo(another.key);
		// A null key on either side throws NullPointerException. For example, equal keys with
		// types 1 and 2 give 1 - 2 = -1, so the type-1 entry comes first.
		return result != 0 ? result : type - another.type;
	}
}
