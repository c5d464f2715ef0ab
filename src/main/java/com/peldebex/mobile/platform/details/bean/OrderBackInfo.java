/*
 * Holds the details of one order. The fields cover the goods, the user and car, the order type and
 * time, the prices, a set of p_ payment parameters, a WeChat pay block and the store location.
 * Almost every value is a String with a plain getter and setter. getStatusText derives a Chinese
 * label from the status code and does not read the status_text field.
 */
package com.peldebex.mobile.platform.details.bean;

import com.peldebex.mobile.platform.pay.bean.WXpayInfo;

import java.io.Serializable;

/**
 * 功能:自己的订单详情
 */
public class OrderBackInfo implements Serializable{

	/**
	 * Prices are kept as strings and are never parsed here.
	 */
	private String coupon_price;
	private String delete_status;
	private String g_name;
	private String g_price;
	private String integral_price;
	private String order_id;
	private String status;
	private String status_text;
	private String g_id;
	private String g_title;
	private String g_design;
	private String g_img_url;
	private String u_name;
	private String u_phone;
	private String u_car_text;
	private String o_use_time;
	private String o_mark;
	
	private String o_type;
	private String o_type_id_text;
	private String pay_type_text;
	private String total_price;
	private String add_time;
	
	/**
	 * The p_ values are stored and returned unchanged; nothing in this class builds or checks
	 * them.
	 */
	private String p_partner;
	private String p_out_trade_no;
	private String p_notify_url;
	private String p_total_fee;
	private String p_it_b_pay;
	private String p_seller_id;
	private String g_subtitle;
	private String p_type;
	private String u_car_color_img_url;

	/**
	 * Payment data of type WXpayInfo, kept alongside the p_ fields.
	 */
	private WXpayInfo weixin_pay;

	private String o_store_address;

	/**
	 * Latitude and longitude are strings, so a caller must parse them before using them as
	 * numbers.
	 */
	private String o_store_lat;

	private String o_store_lon;

	private String o_store_map_url;
	
	
	public String getCoupon_price() {
		return coupon_price;
	}
	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}
	public String getDelete_status() {
		return delete_status;
	}
	public void setDelete_status(String delete_status) {
		this.delete_status = delete_status;
	}
	public String getG_name() {
		return g_name;
	}
	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
	public String getG_price() {
		return g_price;
	}
	public void setG_price(String g_price) {
		this.g_price = g_price;
	}
	public String getIntegral_price() {
		return integral_price;
	}
	public void setIntegral_price(String integral_price) {
		this.integral_price = integral_price;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus_text() {
		return status_text;
	}
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	public String getG_title() {
		return g_title;
	}
	public void setG_title(String g_title) {
		this.g_title = g_title;
	}
	public String getG_design() {
		return g_design;
	}
	public void setG_design(String g_design) {
		this.g_design = g_design;
	}
	public String getG_img_url() {
		return g_img_url;
	}
	public void setG_img_url(String g_img_url) {
		this.g_img_url = g_img_url;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public String getU_car_text() {
		return u_car_text;
	}
	public void setU_car_text(String u_car_text) {
		this.u_car_text = u_car_text;
	}
	public String getO_use_time() {
		return o_use_time;
	}
	public void setO_use_time(String o_use_time) {
		this.o_use_time = o_use_time;
	}
	public String getO_mark() {
		return o_mark;
	}
	public void setO_mark(String o_mark) {
		this.o_mark = o_mark;
	}
	public String getO_type() {
		return o_type;
	}
	public void setO_type(String o_type) {
		this.o_type = o_type;
	}
	public String getO_type_id_text() {
		return o_type_id_text;
	}
	public void setO_type_id_text(String o_type_id_text) {
		this.o_type_id_text = o_type_id_text;
	}
	public String getPay_type_text() {
		return pay_type_text;
	}
	public void setPay_type_text(String pay_type_text) {
		this.pay_type_text = pay_type_text;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getP_partner() {
		return p_partner;
	}
	public void setP_partner(String p_partner) {
		this.p_partner = p_partner;
	}
	public String getP_out_trade_no() {
		return p_out_trade_no;
	}
	public void setP_out_trade_no(String p_out_trade_no) {
		this.p_out_trade_no = p_out_trade_no;
	}
	public String getP_notify_url() {
		return p_notify_url;
	}
	public void setP_notify_url(String p_notify_url) {
		this.p_notify_url = p_notify_url;
	}
	public String getP_total_fee() {
		return p_total_fee;
	}
	public void setP_total_fee(String p_total_fee) {
		this.p_total_fee = p_total_fee;
	}
	public String getP_it_b_pay() {
		return p_it_b_pay;
	}
	public void setP_it_b_pay(String p_it_b_pay) {
		this.p_it_b_pay = p_it_b_pay;
	}
	public String getP_seller_id() {
		return p_seller_id;
	}
	public void setP_seller_id(String p_seller_id) {
		this.p_seller_id = p_seller_id;
	}
	public String getG_subtitle() {
		return g_subtitle;
	}
	public void setG_subtitle(String g_subtitle) {
		this.g_subtitle = g_subtitle;
	}
	public String getU_car_color_img_url() {
		return u_car_color_img_url;
	}
	public void setU_car_color_img_url(String u_car_color_img_url) {
		this.u_car_color_img_url = u_car_color_img_url;
	}

	public String getO_store_address() {
		return o_store_address;
	}

	public void setO_store_address(String o_store_address) {
		this.o_store_address = o_store_address;
	}

	public String getO_store_lat() {
		return o_store_lat;
	}

	public void setO_store_lat(String o_store_lat) {
		this.o_store_lat = o_store_lat;
	}

	public String getO_store_lon() {
		return o_store_lon;
	}

	public void setO_store_lon(String o_store_lon) {
		this.o_store_lon = o_store_lon;
	}

	public String getO_store_map_url() {
		return o_store_map_url;
	}

	public void setO_store_map_url(String o_store_map_url) {
		this.o_store_map_url = o_store_map_url;
	}

	

	/**
	 * Codes "1" to "6" map to fixed labels; for example status "3" gives 待贴膜. Any other value,
	 * null included, gives 订单异常. equals is called on the literal, so a null status cannot throw.
	 */
	public String getStatusText() {
		return "1".equals(status)?"未付款":
		"2".equals(status)?"已付款":
		"3".equals(status)?"待贴膜":
		"4".equals(status)?"已贴膜":
		"5".equals(status)?"交易完成":
		"6".equals(status)?"退款成功":"订单异常";
	}


	public WXpayInfo getWeixin_pay() {
		return weixin_pay;
	}

	public void setWeixin_pay(WXpayInfo weixin_pay) {
		this.weixin_pay = weixin_pay;
	}

	/**
	 * p_type is kept apart from the other p_ fields and is set only through this getter and
	 * setter.
	 */
	public String getP_type() {
		return p_type;
	}

	public void setP_type(String p_type) {
		this.p_type = p_type;
	}
}
