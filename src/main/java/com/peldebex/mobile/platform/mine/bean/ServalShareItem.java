/*
 * Carries a share response: code, msg and one DATA object holding the url, title, intro text and
 * image.
 */
package com.peldebex.mobile.platform.mine.bean;

import java.io.Serializable;

/**
 * 分享实体类
 */
public class ServalShareItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public DATA data;
	public String code;
	public String msg;

	public static class DATA implements Serializable {
		private static final long serialVersionUID = 1L;
		public String url;
		public String intro;
		public String img;
		public String title;
	}
}
