/*
 * Holds a favourites-style response with code and msg, a list of Data entries and a Top header
 * with intro text and an image. Each Data entry also keeps a checked flag that is reached only
 * through its getter and setter.
 */
package com.peldebex.mobile.platform.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏
 * 
 */
public class CollectItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	public List<Data> data;
	public Top top;

	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Selection flag for one entry; it is false until setChecked is called.
		 */
		private boolean Checked;
		public String img_url;
		public String id;
		public String title;
		public String count_like;
		public String designer;// 设计者

		public boolean isChecked() {
			return Checked;
		}

		public void setChecked(boolean isCheck) {
			this.Checked = isCheck;
		}

	}

	public static class Top implements Serializable {
		public static final long serialVersionUID = 1L;
		public String intro;
		public String img;
	}
}
