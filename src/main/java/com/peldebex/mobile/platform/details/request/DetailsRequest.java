/*
 * Groups small Volley request builders, one per endpoint. Each nested class stores its arguments
 * in the constructor. When create() is called, it builds a StringRequest for a URL from Config,
 * wired to useInterfaceListener(). The second type parameter declares the type the raw response
 * string is meant to become, either an ApiResult wrapper or a bare bean. Only SubmitOrderRequest
 * sends a POST body; the others carry everything in the URL.
 */
package com.peldebex.mobile.platform.details.request;

import com.android.volley.Request;
import com.android.volley.core.RequestInterface;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.details.bean.AddCouponInfo;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.details.bean.DetailsInfo;
import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.details.bean.OrderItem;
import com.peldebex.mobile.platform.details.bean.StoreItem;
import com.peldebex.mobile.platform.details.bean.SubmitOrderItem;

public class DetailsRequest {
	
	/**
	 * This one declares DetailsInfo itself as its result type, not an ApiResult wrapper.
	 */
	public static  class  GetDetailsRequest extends RequestInterface<String, DetailsInfo>{

		private String userId;
		private String g_id;
		public GetDetailsRequest(String userId,String g_id) {
			this.g_id   =  g_id;
			this.userId =  userId;
		}
		
		@Override
		public Request<String> create() {
			return new StringRequest(Config.getDeatilsUrl(userId,g_id), useInterfaceListener());
		}

	}
	
	/**
	 * Sends order, lon, lat, page, gId and city_id to Config.getPlantUrl to form the query URL.
	 */
	public  static  class  PlantRequest extends RequestInterface<String, ApiResult<StoreItem>>{

		private  String  order;
		private  String  lon;
		private  String  lat;
		private  int     page;
		private  String gId;
		private  String city_id;
		public PlantRequest(String order, String lon, String lat, int page,String gId,String city_id) {
			this.order  = order;
			this.lon    = lon;
			this.lat    = lat;
			this.page   = page;
			this.gId    = gId;
			this.city_id = city_id;
		}

		@Override
		public Request<String> create() {
			// page is sent as its decimal string, so page 2 becomes "2".
			return  new StringRequest(Config.getPlantUrl(order,lon,lat,String.valueOf(page),gId,city_id), useInterfaceListener());
		}
	}
	
	public  static  class  SubmitOrderRequest extends RequestInterface<String, ApiResult<OrderBackInfo>>{

		private SubmitOrderItem item;
		private String 			CouponNumber;
		private String 			Integral;
		/**
		 * Kept as a field so the body parameters can be added after construction; each create()
		 * replaces it with a new request.
		 */
		private Request<String>  request;
		private String 			totalmoney;
		public SubmitOrderRequest(SubmitOrderItem item,String totalmoney,String CouponNumber,String Integral) {
			this.item         = item;
			this.CouponNumber = CouponNumber;
			this.Integral     = Integral;
			this.totalmoney   = totalmoney;
		}

		@Override
		public Request<String> create() {
			// POST is used because the order fields go in the form body below, while the URL is
			// built from item and totalmoney.
			request = new StringRequest(Request.Method.POST,
					Config.getOrdersUrl(item,totalmoney), useInterfaceListener());
			// CouponNumber must not be null, since equals is called on it; the value "0" leaves
			// coupon_num out of the body.
			if(!CouponNumber.equals("0")){
				request.addParams("coupon_num", CouponNumber);
			}
			request.addParams("integral", Integral);
			request.addParams("total_price", totalmoney);
			request.addParams("user_id", item.getUser_id());
			request.addParams("g_id", item.getG_id());
			request.addParams("u_name", item.getU_name());
			request.addParams("u_phone", item.getU_phone());
			request.addParams("u_car_id", item.getU_car_id());
			request.addParams("order_type", item.getOrder_type());
			request.addParams("order_type_id", item.getOrder_type_id());
			request.addParams("order_mark", item.getOrder_mark());
			request.addParams("pay_type", item.getPay_type());
			// A non-null order_do_day sends order_do_day together with order_do_time_id; otherwise
			// only order_use_time is sent, so each order carries exactly one of the two schemes.
			if(item.getOrder_do_day()!=null){
				request.addParams("order_do_day", item.getOrder_do_day());
				request.addParams("order_do_time_id", item.getOrder_do_time_id());
			}else{
				request.addParams("order_use_time", item.getOrder_use_time());
			}
			return request;
		}
	}

	public  static  class  OrderListRequest extends RequestInterface<String, ApiResult<OrderItem>>{

		private String userId;
		public OrderListRequest(String userId) {
			this.userId = userId;
		}
		
		@Override
		public Request<String> create() {
			return new StringRequest(Config.getOrderListUrl(userId), useInterfaceListener());
		}
	}
	
	/**
	 * Uses the raw ApiResult type, so no data bean type is declared for this response.
	 */
	public static class SetGlike extends RequestInterface<String, ApiResult>{

		private String userId,g_id,set_type;
		public SetGlike(String userId, String g_id,String set_type) {
			this.userId  = userId;
			this.g_id   = g_id;
			this.set_type = set_type;
		}
		
		@Override
		public Request<String> create() {
			return new StringRequest(Config.getSetGlikeUrl(userId,g_id,set_type),useInterfaceListener());
		}
	}
	
	public static class AddCouponRequest extends RequestInterface<String, ApiResult<AddCouponInfo>>{

		private String coupon_num;

		public AddCouponRequest(String coupon_num) {
			this.coupon_num = coupon_num;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public Request<String> create() {
			return new StringRequest(Config.getAddCouponUrl(coupon_num), useInterfaceListener());
		}
		
	}
	
	/**
	 * Like GetDetailsRequest, this declares the bare CouponCard bean, not an ApiResult wrapper, as
	 * its result type.
	 */
	public static class GetCouponRequest extends RequestInterface<String, CouponCard>{

		private String userId;
		private String g_id;
		public GetCouponRequest(String userId, String g_id) {
			this.g_id = g_id;
			this.userId = userId;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public Request<String> create() {
			return new StringRequest(Config.getCouponCardUrl(userId,g_id), useInterfaceListener());
		}
	}
}
