/*
 * Response wrapper holding a status code, a message and the list of date entries. Only the list
 * has a getter.
 */
package com.peldebex.mobile.platform.time.bean;

import java.util.ArrayList;

public class CalendarBean {
	private String code;
	private String msg;
	private ArrayList<CalendarItemBean> date;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<CalendarItemBean> getDate() {
		return date;
	}

	public void setDate(ArrayList<CalendarItemBean> date) {
		this.date = date;
	}
}
