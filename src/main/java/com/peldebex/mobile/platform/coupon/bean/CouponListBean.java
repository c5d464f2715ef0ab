/*
 * The Serializable shape of a coupon list response: code, msg and a Data object whose used and use
 * lists hold coupon records made of string fields.
 */
package com.peldebex.mobile.platform.coupon.bean;

import java.io.Serializable;
import java.util.List;

public class CouponListBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String code;
	public Data data;
	public String msg;
	
	
	public static class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Both lists are typed with USE, not USED; the two nested classes declare the same seven
		 * string fields.
		 */
		public List<USE> used;
		public  List<USE> use;
		
		public static class USED implements Serializable{
			
			private static final long serialVersionUID = 1L;
			public String coupon_num;
			public String intro;
			public String min_cost;
			public String price;
			public String status;
			public String title;
			public String valid_text;
		}
		
		public static class USE implements Serializable{
			
			private static final long serialVersionUID = 1L;
			public String coupon_num;
			public String intro;
			public String min_cost;
			public String price;
			public String status;
			public String title;
			public String valid_text;
		}
	}
}
