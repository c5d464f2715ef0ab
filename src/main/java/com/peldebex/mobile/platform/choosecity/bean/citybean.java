package com.peldebex.mobile.platform.choosecity.bean;

public class citybean {
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
