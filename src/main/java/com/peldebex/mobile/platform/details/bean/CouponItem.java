/*
 * Holds a coupon value, a points value and a total price as strings, with getters, setters and a
 * toString for logging.
 */
package com.peldebex.mobile.platform.details.bean;

/**
 * 功能:优惠卷
 */
public class CouponItem {

	/**
	 * The field has the same name as the class, so the constructor and setter assign it without
	 * this.
	 */
	private String CouponItem;
	private String mIntegal;
	private String totalprice;
	public CouponItem(String couponItem, String mIntegal, String totalprice) {
		super();
		CouponItem = couponItem;
		this.mIntegal = mIntegal;
		this.totalprice = totalprice;
	}
	@Override
	public String toString() {
		// Gives, for example, "CouponItem [CouponItem=a, mIntegal=b, totalprice=c]".
		return "CouponItem [CouponItem=" + CouponItem + ", mIntegal="
				+ mIntegal + ", totalprice=" + totalprice + "]";
	}
	public String getCouponItem() {
		return CouponItem;
	}
	public void setCouponItem(String couponItem) {
		CouponItem = couponItem;
	}
	public String getmIntegal() {
		return mIntegal;
	}
	public void setmIntegal(String mIntegal) {
		this.mIntegal = mIntegal;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	
}
