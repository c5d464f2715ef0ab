/*
 * A flat coupon record that MyJsonUtils fills from each element of the response's data arrays,
 * with plain getters and setters over public fields.
 */
package com.peldebex.mobile.platform.coupon.bean;

public class CouponItem{
	public String coupon_num;
	public String intro;
	public String min_cost;
	public String price;
	public String status;
	public String title;
	public String valid_text;
	/**
	 * This is a boxed Boolean, so it stays null until it is set; MyJsonUtils sets it to false for
	 * every coupon it parses.
	 */
	public Boolean istitle;
	/**
	 * It stays null unless a caller sets it, because MyJsonUtils fills only the JSON fields and
	 * istitle.
	 */
	public String bigtitle;
	
	public String getCoupon_num() {
		return coupon_num;
	}
	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public String getMin_cost() {
		return min_cost;
	}
	public void setMin_cost(String min_cost) {
		this.min_cost = min_cost;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValid_text() {
		return valid_text;
	}
	public void setValid_text(String valid_text) {
		this.valid_text = valid_text;
	}
	public String getBigtitle() {
		return bigtitle;
	}
	public void setBigtitle(String bigtitle) {
		this.bigtitle = bigtitle;
	}

	public Boolean getIstitle() {
		return istitle;
	}

	public void setIstitle(Boolean istitle) {
		this.istitle = istitle;
	}

	

}
