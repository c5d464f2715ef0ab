/*
 * Serializable response holding a code, a message and a Data whose one field, status, is a string.
 */
package com.peldebex.mobile.platform.pay.bean;

import java.io.Serializable;

public class CheckPayState implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	public  Data data;
	 public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public String status;
	 }
}
