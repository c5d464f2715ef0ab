/*
 * Wraps a response with code, msg and a Data holding user name, face, times, Integral and
 * nick_name. Data is a non-static inner class, so each instance is tied to an enclosing UserMes.
 */
package com.peldebex.mobile.platform.mine.bean;

import java.io.Serializable;

public class UserMes implements Serializable {

	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	public Data data;

	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String user_name;
		public String face; // 头像
		public String add_time;// 注册时间
		public String Integral;// 积分
		public String nick_name;// 昵称
		public String login_time; // 登录时间

	}

}
