/*
 * Serializable response with a code, a message and a Data that holds a list of COUPONLIST entries
 * plus Integral and IntegralRate strings.
 */
package com.peldebex.mobile.platform.pay.bean;

import java.io.Serializable;
import java.util.List;

public class paybean implements Serializable{
  private static final long serialVersionUID = 1L;
  public String code;
  public String msg;
  public Data data;
   public class Data implements Serializable{
       private static final long serialVersionUID = 1L;
       /**
        * As a non-static inner class, each COUPONLIST needs an enclosing Data instance.
        */
       public class COUPONLIST implements Serializable{
		private static final long serialVersionUID = 1L;
		public String coupon_num;
		public String use_coupon;
		public String use_integral;
		public String title;
		public String price;
     }
       public List<COUPONLIST> CouponList;
       public String Integral;
       public String IntegralRate;
   }
}
