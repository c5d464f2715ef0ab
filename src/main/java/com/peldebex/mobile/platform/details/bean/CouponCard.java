/*
 * Holds a coupon list response: a code, a message and a Data block with points figures kept as
 * strings plus the list of coupons.
 */
package com.peldebex.mobile.platform.details.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能:优惠卷列表
 */
public class CouponCard implements Serializable{

	private static final long serialVersionUID = 1L;

	public class Data implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * 积分和金钱转图的比例
		 */
		public String IntegralRate;

		/**
		 * 当前积分
		 */
		public String Integral;

		/**
		 * 可用积分
		 */
		public String use_integral;

		/**
		 * 使用优惠卷数量
		 */
		public String use_coupon;
		
		/**
		 * These entries are the rows OrderClassifyAdapter shows.
		 */
		public List<COUPONLIST> CouponList;
		
		public class COUPONLIST implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public String coupon_num;
			public String title;
			public String price;
			/**
			 * Not part of the response text fields; OrderClassifyAdapter.setSelectItem sets it by
			 * matching coupon_num.
			 */
			public boolean isSelect;
		}
		
	}
	
	public String code;
	public String msg;
	public Data data;
}
