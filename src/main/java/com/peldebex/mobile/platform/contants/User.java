package com.peldebex.mobile.platform.contants;

/**
 * 用户信息，字段名与服务器返回的 JSON 键一致（JsonUtils 按字段名填充，SharedPreferencesHelper 按字段名保存）
 */
public class User {
	private String user_id;
	private String nick_name;
	private String signature;
	private String user_face;
	private String user_name;
	private String phone;
	private String r_name;
	private String address;

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUser_face() {
		return user_face;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String r_name) {
		this.r_name = r_name;
	}

	public String getAddress() {
		return address;
	}
}
