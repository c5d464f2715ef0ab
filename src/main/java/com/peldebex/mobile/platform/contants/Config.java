/*
 * Builds the request URLs for the server API as plain strings. Each getter calls buildAllParams
 * with an action name and some of its own arguments. That call adds the action, device source, app
 * version, a millisecond timestamp key and a signature hashed from those same values, and the
 * getter then appends its endpoint-specific query parameters with &. Which arguments are signed
 * and which are sent is chosen per method, and the two sets often differ. setDebug picks the
 * server base and must run before any getter; until then every URL starts with "null".
 */
package com.peldebex.mobile.platform.contants;

import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.details.bean.SubmitOrderItem;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.Md5Utils;

import java.net.URLEncoder;

public class Config {
	/**
	 * Null until setDebug runs; every URL getter puts it in front of its path.
	 */
	private static String RELEASE_SERVER;
	/**
	 * Endpoint paths appended to the base. Each getter picks one: account actions use USER_HOST,
	 * writes mostly SET_HOST, reads GET_HOST or GETA_HOST, and the coupon lookups COUPON_HOST.
	 */
	private static final String USER_HOST = "/api/user.html";
	private static final String SET_HOST = "/api/set.html";
	private static final String GET_HOST = "/api/get.html";
	private static final String GETA_HOST = "/api/geta.html";
    private static final String COUPON_HOST = "/api/coupon.html";
	private static final String ABOUT_HOST = "/index.html?act=AboutUs";
	private static final String SHARE_APP_HOST = "/index.html?act=Down";
	/**
	 * Sent as the F parameter and also mixed into every signature.
	 */
	private static final String HTTP_DEVICE_SOURCE = "android";
	private static boolean mDebug;
	
    /**
     * Public, mutable fields for third-party login ids and secrets; no method in this class reads
     * or writes them.
     */
    public static String mQQAppId;
    public static String mQQSecret;
    
    public static String mWeiXinAppId;
    public static String mWeiXinAppSecret;

	private Config() {
	}

	public static boolean isDebug() {
		return mDebug;
	}

	/**
	 * Also switches the server base, so calling it again at runtime redirects every URL built
	 * afterwards.
	 */
	public static void setDebug(boolean debug) {
		Config.mDebug = debug;
		RELEASE_SERVER = mDebug ? "http://test-server.example"
				: "http://www.release-server.example";
	}

	public static String getShareAppUrl() {
		return RELEASE_SERVER + SHARE_APP_HOST;
	}
	
	public static String getAboutUrl() {
		return RELEASE_SERVER + ABOUT_HOST;
	}

	// 登陆构建
	public static String getLoginUrl(String user_name, String user_pass) {
		// The name and password go only into the signature; neither is added as a query parameter.
		String params = buildAllParams("Login", user_name, user_pass);
		String url = RELEASE_SERVER + USER_HOST + params;
		return url;
	}

	public static String getSendCodeUrl(String phone, boolean regist) {
		// The phone is both signed and sent. regist chooses type Regist, and false chooses
		// FindPass.
		StringBuilder param = new StringBuilder(buildAllParams(
				"SendPhoneMsg", phone));
		param.append("&phone=" + phone);
		param.append("&type=" + (regist ? "Regist" : "FindPass"));
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}
	
	public static String getTestCodeUrl(String phone, String sign_key){
		StringBuilder param = new StringBuilder(buildAllParams(
				"TestPhoneSign", phone, sign_key));
		param.append("&phone=" + phone);
		param.append("&sign_key=" + sign_key);
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}

	public static String getRegisterUrl(String user_name, String user_pass,
			String nick_name) {
		// All three values are only signed; none appears in the query.
		StringBuilder param = new StringBuilder(buildAllParams("Regist",
				user_name, user_pass, nick_name));
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}

	public static String getUpdatePassUrl(String user_id, String old_pass,
			String user_pass) {
		// Only user_id is sent in the clear; both passwords appear only through the signature.
		StringBuilder param = new StringBuilder(buildAllParams(
				"UpDatePassWord", user_id, old_pass, user_pass));
		param.append("&user_id=" + user_id);
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}

	public static String getResetPassUrl(String user_id, String sign_key,
			String user_pass) {
		// The value passed as user_id is sent under the name user_name. The new password is only
		// signed.
		StringBuilder param = new StringBuilder(buildAllParams(
				"ResetPassWord", user_id, sign_key, user_pass));
		param.append("&user_name=" + user_id);
		param.append("&sign_key=" + sign_key);
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}

	public static String getUpdatePhotoUrl(String user_id) {
		StringBuilder param = new StringBuilder(buildAllParams("UpDateFace",
				user_id));
		param.append("&user_id=" + user_id);
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}

	public static String getUpdateNameUrl(String user_id, String nick_name) {
		StringBuilder param = new StringBuilder(buildAllParams("UpDateNickName",
				user_id, nick_name));
		param.append("&user_id=" + user_id);
		// The one-argument URLEncoder.encode uses the platform default charset. The signature
		// hashes the unencoded text, so the sign and the sent value differ whenever encoding
		// changes characters.
		param.append("&nick_name=" + URLEncoder.encode(nick_name));
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}


	public static String getUpdateSignUrl(String user_id, String signature) {
		StringBuilder param = new StringBuilder(buildAllParams("UpDateSignature",
				user_id, signature));
		param.append("&user_id=" + user_id);
		param.append("&signature=" + URLEncoder.encode(signature));
		String url = RELEASE_SERVER + USER_HOST + param.toString();
		return url;
	}

    public static String getFeedBackUrl(String user_id, String content) {
        // The feedback content is signed but never appended, so the query carries no content
        // parameter.
        StringBuilder param = new StringBuilder(buildAllParams("SetOpinion",
                user_id, content));
        param.append("&user_id=" + user_id);
        String url = RELEASE_SERVER + USER_HOST + param.toString();
        return url;
    }
//---------------------公共构建参数---------------------
	// 获取参数
	public static String buildAllParams(String action, String... more) {
		String key = System.currentTimeMillis() + "";
		String act = "?act=" + action;
		String v = "&V=" + AppContext.getInstance().getVersionName();
		String key2 = "&key=" + key;
		String sign = "&sign=" + buildAuthParams(action, key, more);
		return act + "&F=" + HTTP_DEVICE_SOURCE + v + key2 + sign;
	}

	public static String buildAuthParams(String action,
			String key, String... more) {
		// Hash input is key, action, source and version, then each extra value in argument order
		// with no separators. So the extras ("ab","c") and ("a","bc") sign the same. A null extra
		// contributes the four characters "null".
		StringBuilder builder = new StringBuilder();
		builder.append(key);
		builder.append(action);
		builder.append(HTTP_DEVICE_SOURCE);
		builder.append(AppContext.getInstance().getVersionName());
		for (String str : more)
			builder.append(str);
		// the signed input may contain passwords, so only the action is logged
		if (mDebug)
			DebugLog.v("md5:" + action);
		String sign = Md5Utils.md5ForString(builder.toString());
		// Keeps the 12 characters from index 4 up to, but not including, index 16 of the
		// md5ForString output.
		return sign.substring(4, 16);
	}

	public static String getBrandUrl(String type_id) {
		// type_id is both signed and sent.
		StringBuilder param = new StringBuilder(buildAllParams("GetCarStyle",
				type_id));
		param.append("&type_id=" + type_id);
		String url = RELEASE_SERVER + GET_HOST + param.toString();
		return url;
	}

	public static String getBestUrl() {
		// With no extra values, the sign covers only key, action, source and version.
		StringBuilder param = new StringBuilder(buildAllParams("GetIndexData"));
		String url = RELEASE_SERVER + GET_HOST + param.toString();
		return url;
	}

	public static String getClassifyUrl(String typeid, int page) {
		// typeid and page are sent but not signed.
		StringBuilder param = new StringBuilder(buildAllParams("GetGlist"));
		param.append("&type_id=" + typeid);
		param.append("&page=" + page);
		String url = RELEASE_SERVER + GETA_HOST + param.toString();
		return url;
	}

	public static String getNewClassifyUrl(String typeid, int page,String g_mark,String order_id) {
		StringBuilder param = new StringBuilder(buildAllParams("GetGoodslist"));
		param.append("&type_id=" + typeid);
		param.append("&page=" + page);
        // g_mark is optional and URL-encoded when present. order_id is always appended, so a null
        // gives "order_by_id=null".
        if(g_mark!=null){
            param.append("&g_mark=" + URLEncoder.encode(g_mark));
        }
        param.append("&order_by_id=" + order_id);
		String url = RELEASE_SERVER + GETA_HOST + param.toString();
		return url;
	}

	public static String getFiltClassifyUrl() {
		StringBuilder param = new StringBuilder(buildAllParams("GetGNavConf"));
		String url = RELEASE_SERVER + GETA_HOST + param.toString();
		return url;
	}

	public static String getClassifyByMarkUrl(String g_mark, int page) {
		StringBuilder param = new StringBuilder(buildAllParams("GetGlist"));
		// g_mark must not be null, because URLEncoder.encode throws NullPointerException on null
		// input.
		param.append("&g_mark=" + URLEncoder.encode(g_mark));
		param.append("&page=" + page);
		String url = RELEASE_SERVER + GETA_HOST + param.toString();
		return url;
	}

	public static String getDeatilsUrl(String userId, String goodsId) {
		// Only goodsId is signed; userId is sent without being signed.
		StringBuilder param = new StringBuilder(buildAllParams("GetGMsg",
				goodsId));
		param.append("&g_id=" + goodsId);
		param.append("&user_id=" + userId);
		String url = RELEASE_SERVER + GET_HOST + param.toString();
		return url;
	}

	public static String getCouponCardUrl(String user_id, String goodsId) {
		// The signing order is goodsId then user_id, the reverse of the argument order, and the
		// hash depends on that order.
		StringBuilder param = new StringBuilder(buildAllParams("GetOrderConf",
				goodsId, user_id));
		param.append("&gid=" + goodsId);
		param.append("&user_id=" + user_id);
		String url = RELEASE_SERVER + GET_HOST + param.toString();
		return url;
	}

	public static  String getAddCouponUrl(String coupon_num ){
		// coupon_num is signed and sent, without URL encoding.
		StringBuilder param = new StringBuilder(buildAllParams("GetCouponMsg",coupon_num));
		param.append("&coupon_num=" + coupon_num);
		String url = RELEASE_SERVER + GET_HOST + param.toString();
		return url;
	}

	public static String getClassifyByItemMarkUrl(String typeid,
			String g_mark, int page) {
		StringBuilder param = new StringBuilder(buildAllParams("GetGlist"));
		param.append("&type_id=" + typeid);
		// As in getClassifyByMarkUrl, a null g_mark throws; typeid and page are unsigned.
		param.append("&g_mark=" + URLEncoder.encode(g_mark));
		param.append("&page=" + page);
		String url = RELEASE_SERVER + GETA_HOST + param.toString();
		return url;
	}

    public static String getOrdersUrl(SubmitOrderItem item,String price) {
        // Signs the item's user id, goods id and price, in that order, and appends none of them.
        // item must be non-null.
        StringBuilder param = new StringBuilder(buildAllParams("AddOrder",
                item.getUser_id(),item.getG_id(),price));
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }

	public static String getGarageUrl(String user_id) {
		StringBuilder param = new StringBuilder(buildAllParams("GetUserCarList", user_id));
		param.append("&user_id=" + user_id);
		String url = RELEASE_SERVER + GET_HOST + param.toString();
		return url;
	}


    public static String getMarkUrl(String user_id,int o_type,int page) {
        // Only user_id is signed; o_type and page are sent as plain integers.
        StringBuilder param = new StringBuilder(buildAllParams("GetIntegralList", user_id));
        param.append("&user_id=" + user_id);
        param.append("&o_type="+o_type);
        param.append("&page=" +page);
        String url = RELEASE_SERVER + GETA_HOST + param.toString();
        return url;
    }

    public static String getCouponUrl(String user_id,String coupon_num) {
        // Both user_id and coupon_num are signed and sent.
        StringBuilder param = new StringBuilder(buildAllParams("GetCouponByNum", user_id,coupon_num));
        param.append("&user_id=" + user_id);
        param.append("&coupon_num="+coupon_num);
        String url = RELEASE_SERVER + COUPON_HOST + param.toString();
        return url;
    }

    public static String getCouponListUrl(String user_id) {
        StringBuilder param = new StringBuilder(buildAllParams("GetUserCouponList", user_id));
        param.append("&user_id=" + user_id);
        String url = RELEASE_SERVER + COUPON_HOST + param.toString();
        return url;
    }

    public static String getOrderUrl(String user_id,int o_type,int page,int size) {
        // Uses the same action as getOrderListUrl but adds type, page and size, none of them
        // signed.
        StringBuilder param = new StringBuilder(buildAllParams("GetUserOrderList", user_id));
        param.append("&user_id=" + user_id);
        param.append("&o_type="+o_type);
        param.append("&page="+page);
        param.append("&size="+size);
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getPlantUrl(String order, String lon,String lat,String page,String gId,String cityid){
        // Nothing beyond the base fields is signed. All six values are appended unencoded, and
        // nulls appear as "null".
        StringBuilder param = new StringBuilder(buildAllParams("GetStoreList"));
        param.append("&order=" + order);
        param.append("&lon=" + lon);
        param.append("&lat=" + lat);
        param.append("&page=" + page);
        param.append("&gid=" + gId);
        param.append("&city_id=" + cityid);
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getCorlorUrl(){
        StringBuilder param = new StringBuilder(buildAllParams("GetCarColor"));
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getCarToGarageUrl(String user_id,String car_style_id,String car_color_id) {
        // car_color_id is sent but not included in the signature.
        StringBuilder param = new StringBuilder(buildAllParams("AddUserCar",user_id,car_style_id));
        param.append("&user_id=" + user_id);
        param.append("&car_style_id=" + car_style_id);
        param.append("&car_color_id=" + car_color_id);
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }

    public static String getSetGlikeUrl(String user_id ,String g_id,String set_type) {
        // set_type is sent unsigned, while user_id and g_id are signed in that order.
        StringBuilder param = new StringBuilder(buildAllParams("SetGlike",user_id,g_id));
        param.append("&user_id=" + user_id);
        param.append("&g_id=" + g_id);
        param.append("&set_type=" + set_type);
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }

    public static String getOrderListUrl(String user_id){
        // Same action as getOrderUrl, without type, page or size parameters.
        StringBuilder param = new StringBuilder(buildAllParams("GetUserOrderList",user_id));
        param.append("&user_id=" + user_id);
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getOrderDetailsUrl(String order_id){
        StringBuilder param = new StringBuilder(buildAllParams("GetOrderMsg",order_id));
        param.append("&order_id=" + order_id);
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getOrderConfirmUrl(String order_id){
        StringBuilder param = new StringBuilder(buildAllParams("AddOrderTest",order_id));
        param.append("&order_id=" + order_id);
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }

    public static String getLikeListPassUrl(String user_id,String from){
        // from is optional, appended raw only when non-null, and never signed.
        StringBuilder param = new StringBuilder(buildAllParams("GetGlistByUserLike",user_id));
        param.append("&user_id=" + user_id);
        if(from!=null){
            param.append("&from=" + from);
        }
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getServalShareUrl( String user_id ,String gid){
        StringBuilder param = new StringBuilder(buildAllParams("SetShareVote",user_id,gid));
        param.append("&user_id=" + user_id);
        param.append("&gid=" + gid);
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }

    public static String getUserListPassUrl( String user_id ){
        StringBuilder param = new StringBuilder(buildAllParams("UserInfo",user_id));
        param.append("&user_id=" + user_id);
        String url = RELEASE_SERVER + USER_HOST + param.toString();
        return url;
    }

    public static String getDelCarUrl( String user_id ,String user_car_id){
        // Both ids are signed and sent.
        StringBuilder param = new StringBuilder(buildAllParams("DltUserCar",user_id,user_car_id));
        param.append("&user_id=" + user_id);
        param.append("&user_car_id=" + user_car_id);
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }
    public static String getDelUrl( String user_id ,String order_id,String delete_status){
        // delete_status is sent but not signed.
        StringBuilder param = new StringBuilder(buildAllParams("CancelOrder",user_id,order_id));
        param.append("&user_id=" + user_id);
        param.append("&order_id=" + order_id);
        param.append("&delete_status=" + delete_status);
        String url = RELEASE_SERVER + SET_HOST + param.toString();
        return url;
    }

    public static String getRcommendUrl(String page){
        // page is appended unsigned.
        StringBuilder param = new StringBuilder(buildAllParams("GetIndexAppData"));
        param.append("&page=" + page);
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
       }

    public static String getSpecialUrl(String sub_id,String page){
           // sub_id is signed; page is sent unsigned.
           StringBuilder param = new StringBuilder(buildAllParams("GetSubjectMsg",sub_id));
           param.append("&sub_id=" + sub_id);
           param.append("&page=" + page);
           String url = RELEASE_SERVER + GET_HOST + param.toString();
           return url;
    }

    public static String getCarlorfulUrl(){
        // Unlike the other color getter, this uses action GetCarColorData.
        StringBuilder param = new StringBuilder(buildAllParams("GetCarColorData"));
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getUpdateUrl(){
        StringBuilder param = new StringBuilder(buildAllParams("GetVersion"));
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getChooseUrl(){
        // With no arguments, the URL differs between calls only by the timestamp key and the sign
        // derived from it.
        StringBuilder param = new StringBuilder(buildAllParams("GetCityList"));
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getOrientateUrl(String lon,String lat){
        // The coordinates are appended raw and left out of the signature.
        StringBuilder param = new StringBuilder(buildAllParams("GetUserCity"));
        param.append("&lon=" + lon);
        param.append("&lat=" + lat);
        String url = RELEASE_SERVER + GET_HOST + param.toString();
        return url;
    }

    public static String getCalendarUrl(String store_id,String day_time){
        // store_id and day_time are both signed and sent, and the request goes to GETA_HOST.
        StringBuilder param = new StringBuilder(buildAllParams("GetStoreFreeDay",store_id,day_time));
        param.append("&store_id=" + store_id);
        param.append("&day_time=" + day_time);
        String url = RELEASE_SERVER + GETA_HOST + param.toString();
        return url;
    }

}
