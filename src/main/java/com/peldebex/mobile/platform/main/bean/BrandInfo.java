/*
 * Response wrapper holding a status code, a message and a list of BrandItem. Only the list has a
 * getter, so code and msg are write-only here.
 */
package com.peldebex.mobile.platform.main.bean;

import java.util.ArrayList;

public class BrandInfo {
	private String code;
	private String msg;
	private ArrayList<BrandItem> brandList;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<BrandItem> getBrandList() {
		return brandList;
	}

	public void setBrandList(ArrayList<BrandItem> brandList) {
		this.brandList = brandList;
	}
}
