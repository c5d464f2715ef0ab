/*
 * Holds the update fields parsed from the server response; being Serializable lets it travel as
 * the "Info" intent extra that UpdateVersion reads.
 */
package com.peldebex.mobile.platform.update.bean;

import java.io.Serializable;

/**
 * 版本升级需要的参数
 * 
 */
public class UpdateInfo  implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 版本
	 */
	private String last_v;
	/**
	 * apk下载地址
	 */
	private String down_url;
	/**
	 * 第三方apk下载地址
	 */
	private String down_url_third;
	/**
	 * 升级描述
	 */
	private String text;
	private String type;
	/**
	 * 下载类型
	 */
	private String down_type;
	/**
	 * 最新版本发布时间
	 */
	private String last_v_time;
	
	
	
	public String getLast_v_time() {
		return last_v_time;
	}

	public void setLast_v_time(String last_v_time) {
		this.last_v_time = last_v_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	/**
	 * Third-party download address; UpdateMgr opens this one, not down_url, in its web view.
	 */
	public String getDown_url_third() {
		return down_url_third;
	}

	public void setDown_url_third(String down_url_third) {
		this.down_url_third = down_url_third;
	}

	public String getLast_v() {
		return last_v;
	}

	public void setLast_v(String last_v) {
		this.last_v = last_v;
	}

	public String getDown_type() {
		return down_type;
	}

	public void setDown_type(String down_type) {
		this.down_type = down_type;
	}
}
