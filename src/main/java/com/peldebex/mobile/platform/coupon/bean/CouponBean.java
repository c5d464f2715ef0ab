package com.peldebex.mobile.platform.coupon.bean;

import java.util.ArrayList;

public class CouponBean {
	private String code;
	private String msg;
	private ArrayList<CouponItem> couponList;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCouponList(ArrayList<CouponItem> couponList) {
		this.couponList = couponList;
	}
}
