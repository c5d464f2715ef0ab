/*
 * A Serializable response holder with only a code and a msg string.
 */
package com.peldebex.mobile.platform.coupon.bean;

import java.io.Serializable;

public class Coupon implements Serializable{

	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	
}
