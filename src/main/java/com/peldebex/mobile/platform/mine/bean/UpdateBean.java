/*
 * Holds four strings: need_update, notice, down and quan_name, each with a plain getter and
 * setter. Nothing is checked or converted, so need_update stays text and callers compare strings.
 */
package com.peldebex.mobile.platform.mine.bean;

public class UpdateBean {
	private String need_update;
	private String notice;
	private String down;
	private String quan_name;

	public String getNeed_update() {
		return need_update;
	}

	public void setNeed_update(String need_update) {
		this.need_update = need_update;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getQuan_name() {
		return quan_name;
	}

	public void setQuan_name(String quan_name) {
		this.quan_name = quan_name;
	}

}
