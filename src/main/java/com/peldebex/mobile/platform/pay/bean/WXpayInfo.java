/*
 * Carries the WeChat pay parameters as strings. The field is called wxpackage because package is a
 * Java keyword. Mapping by field name therefore looks for that name, and the setter lets code fill
 * it separately.
 */
package com.peldebex.mobile.platform.pay.bean;

import java.io.Serializable;

public class WXpayInfo implements Serializable {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;
	private String wxpackage;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getWxpackage() {
		return wxpackage;
	}

	public void setWxpackage(String wxpackage) {
		this.wxpackage = wxpackage;
	}
}
