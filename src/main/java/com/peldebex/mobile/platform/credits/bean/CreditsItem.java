package com.peldebex.mobile.platform.credits.bean;

public class CreditsItem {
	private int integral;
	private String text;
	private String add_time;

	public int getIntegral() {
		return integral;
	}

	public String getText() {
		return text;
	}

	public String getAdd_time() {
		return add_time;
	}
}
