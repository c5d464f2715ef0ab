/*
 * Mutable date or time-slot entry. key holds a year-month-day string that CalendarAdapter splits
 * on '-'. type is compared against the two constants.
 */
package com.peldebex.mobile.platform.time.bean;

public class CalendarItemBean {
	// type: year 为当天无时段的日期，day 为可预约时段
	public static final String year = "1";
	public static final String day = "2";

	/**
	 * Must have three numeric '-'-separated parts when passed to CalendarAdapter.
	 */
	private String key;
	private String type;
	private String id;
	private String text;
	private String use;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
