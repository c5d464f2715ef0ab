/*
 * Holds a response with a code, a message and a single added coupon.
 */
package com.peldebex.mobile.platform.details.bean;

import java.io.Serializable;

/**
 * 功能:添加优惠券
 */
public class AddCouponInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public class COUPONLIST implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String coupon_num;
		public String title;
		public String price;
	}

	
	public String code;
	public String msg;
	/**
	 * data uses CouponCard's inner coupon type rather than the COUPONLIST declared here, so it
	 * matches the row type OrderClassifyAdapter lists.
	 */
	public CouponCard.Data.COUPONLIST data;

}
