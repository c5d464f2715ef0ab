/*
 * Collects the request types of the main package. Each nested class extends RequestInterface and
 * keeps any constructor arguments in private fields. Its create() passes those fields to a Config
 * URL builder and wraps the URL in a Volley StringRequest together with useInterfaceListener().
 * The second type argument of RequestInterface is the type the response is handled as: most
 * classes use an ApiResult wrapper, and the others use a bean directly. No field changes after
 * construction, so repeated create() calls on one instance build requests for the same URL. Values
 * travel only in the URL, and no request body is set here.
 */
package com.peldebex.mobile.platform.main.request;

import com.android.volley.Request;
import com.android.volley.core.RequestInterface;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.platform.choosecity.bean.choosecitybean;
import com.peldebex.mobile.platform.choosecity.bean.orientate;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.coupon.bean.Coupon;
import com.peldebex.mobile.platform.coupon.bean.CouponListBean;
import com.peldebex.mobile.platform.credits.bean.CreditsItem;
import com.peldebex.mobile.platform.main.bean.BestInfo;
import com.peldebex.mobile.platform.main.bean.BrandInfo;
import com.peldebex.mobile.platform.main.bean.CarlorfulInfo;
import com.peldebex.mobile.platform.main.bean.ColorfulItem;
import com.peldebex.mobile.platform.main.bean.CorlorItem;
import com.peldebex.mobile.platform.main.bean.FiltClassify;
import com.peldebex.mobile.platform.main.bean.GarageItem;
import com.peldebex.mobile.platform.neworder.bean.NewOrderItem;
import com.peldebex.mobile.platform.recommend.bean.SpecialInfo;
import com.peldebex.mobile.platform.time.bean.CalendarBean;

public class MainRequest {


    /**
     * Takes no parameters, and the response is parsed into FiltClassify directly, not wrapped in
     * ApiResult.
     */
    public static class filtClassify extends RequestInterface<String,FiltClassify> {
        /**
         * With no fields, each create() call on any instance yields a request for the identical
         * URL.
         */
        @Override
        public Request<String> create() {
            return new StringRequest(Config.getFiltClassifyUrl(),useInterfaceListener());
        }
    }

    /**
     * 车型列表接口
     *
     */
    public static class NewClassify extends RequestInterface<String,ApiResult<ColorfulItem>> {
        /**
         * The four values go unchanged to getNewClassifyUrl in the order typeId, page, g_mark,
         * order_id. Null strings are not checked here and reach the builder as null.
         */
        private String typeId;
        private int page;
        private String g_mark;
        private String order_id;

        public NewClassify(String typeId,int page,String g_mark,String order_id) {
            this.typeId = typeId;
            this.page = page;
            this.g_mark = g_mark;
            this.order_id = order_id;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getNewClassifyUrl(typeId,page,g_mark,order_id),useInterfaceListener());
        }
    }
    /**
     * 车型列表接口
     *
     */
    public static class Classify extends RequestInterface<String,ApiResult<ColorfulItem>> {
        /**
         * Same payload type as NewClassify, but only the type id and the page reach
         * getClassifyUrl, so no mark or order filter is sent.
         */
        private String typeId;
        private int page;

        public Classify(String typeId,int page) {
            this.typeId = typeId;
            this.page = page;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getClassifyUrl(typeId,page),useInterfaceListener());
        }
    }

    /**
     * find cars by mark
     *
     */
    public static class ClassifyInfoByMark extends RequestInterface<String,ApiResult<ColorfulItem>> {
        /**
         * There is no type id here: only the mark string and the int page go to
         * getClassifyByMarkUrl, in that order.
         */
        private String g_mark;
        private int page;

        public ClassifyInfoByMark(String g_mark, int page) {
            this.g_mark = g_mark;
            this.page = page;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getClassifyByMarkUrl(g_mark, page),useInterfaceListener());
        }
    }

    /**
     * Adds a classify name to the type id for getClassifyByItemMarkUrl. All four classify requests
     * share ApiResult<ColorfulItem>, so one response handler type fits them all.
     */
    public static class ClassifyUnion extends RequestInterface<String,ApiResult<ColorfulItem>> {
        private String typeId;
        private String classifyname;
        private int page;

        public ClassifyUnion(String typeId,String classifyname,int page) {
            this.typeId = typeId;
            this.classifyname = classifyname;
            this.page = page;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getClassifyByItemMarkUrl(typeId, classifyname, page),useInterfaceListener());
        }
    }

    /**
     * 城市列表接口
     *
     */
    public static class ChooseCity extends RequestInterface<String,choosecitybean> {

        /**
         * There is nothing to store, since getChooseUrl takes no arguments.
         */
        public ChooseCity() {}

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getChooseUrl(),useInterfaceListener());
        }
    }

    /**
     * 定位城市接口
     *
     */
    public static class OrientateCity extends RequestInterface<String,orientate> {

        /**
         * The coordinates stay strings and are handed over unparsed. Both the constructor and
         * getOrientateUrl take longitude first, so a caller passing (lat, lon) sends the latitude
         * as lon.
         */
        private String lon;
        private String lat;

        public OrientateCity(String lon, String lat){
            this.lon = lon;
            this.lat = lat;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getOrientateUrl(lon,lat),useInterfaceListener());
        }
    }

    /**
     * 获取品牌列表接口
     *
     */
    public static class GetBrandRequest extends RequestInterface<String,BrandInfo> {

        /**
         * The result is BrandInfo itself rather than an ApiResult wrapper, and type_id is the only
         * value in the URL.
         */
        private String type_id;

        public GetBrandRequest(String type_id){
            this.type_id = type_id;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getBrandUrl(type_id),useInterfaceListener());
        }
    }

    /**
     * 服务时间接口
     *
     */
    public static class Calendar extends RequestInterface<String,CalendarBean> {

        /**
         * Both values are strings passed to getCalendarUrl as given. No date is parsed or
         * formatted here, so day_time must already be in the form the builder expects.
         */
        private String store_id;
        private String day_time;

        public Calendar(String store_id,String day_time) {
            this.store_id = store_id;
            this.day_time = day_time;
        }

        /**
         * Inside MainRequest the simple name Calendar refers to this class, so java.util.Calendar
         * would need its full name here.
         */
        @Override
        public Request<String> create() {
            return new StringRequest(Config.getCalendarUrl(store_id,day_time),useInterfaceListener());
        }
    }

    /**
     * get color list接口
     *
     */
    public static class CorlorInfo extends RequestInterface<String,ApiResult<CorlorItem>> {

        public CorlorInfo() {
        }

        /**
         * Takes nothing from the caller, and the color list comes back as ApiResult<CorlorItem>.
         */
        @Override
        public Request<String> create() {
            return new StringRequest(Config.getCorlorUrl(),useInterfaceListener());
        }
    }


    /**
     * 筛选条件接口
     *
     */
    public static class CarlorfulRequest extends RequestInterface<String,ApiResult<CarlorfulInfo>> {
        /**
         * Its payload, CarlorfulInfo, has g_type and mark lists, the same group names that
         * FiltClassify.Data uses. Here they are typed as BestTypeItem and CarlorfulMarkItem and
         * wrapped in ApiResult.
         */
        public CarlorfulRequest() {

        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getCarlorfulUrl(),useInterfaceListener());
        }
    }

    /**
     * 精选首页接口
     *
     */
    public static class BestData extends RequestInterface<String,ApiResult<BestInfo>> {
        /**
         * Has the same payload type as RecommendData, ApiResult<BestInfo>, so both fill the banner
         * and type_list bean, but this one sends no page value.
         */
        public BestData() {

        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getBestUrl(),useInterfaceListener());
        }
    }

    /**
     * 推荐首页接口
     *
     */
    public static class RecommendData extends RequestInterface<String,ApiResult<BestInfo>> {
        /**
         * page is a string here, unlike the int page of the classify requests, so a caller passes
         * "2" rather than 2. It reaches getRcommendUrl unchanged.
         */
        private String page;
        public RecommendData(String page) {
            this.page = page;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getRcommendUrl(page),useInterfaceListener());
        }
    }

    /**
     * 专场首页接口
     *
     */
    public static class SpecialRequest extends RequestInterface<String,ApiResult<SpecialInfo>> {
        /**
         * sub_id and page are both strings and reach getSpecialUrl in that order. Neither is
         * checked for null or empty.
         */
        private String sub_id;
        private String page;
        public SpecialRequest(String sub_id,String page) {
            this.sub_id = sub_id;
            this.page = page;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getSpecialUrl(sub_id,page),useInterfaceListener());
        }
    }

    /**
     * 删除订单
     *
     */
    public static class DelRequest extends RequestInterface<String, ApiResult> {

        /**
         * ApiResult is used as a raw type, with no type argument, so no payload type is declared.
         * delete_status is passed on as a string, and its allowed values are not checked here.
         */
        private String user_id;
        private String order_id;
        private String delete_status;


        public DelRequest(String user_id, String order_id, String delete_status) {
            this.user_id = user_id;
            this.order_id = order_id;
            this.delete_status = delete_status;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getDelUrl(user_id, order_id, delete_status),useInterfaceListener());
        }
    }

    /**
     * 从我的车库删除车辆
     *
     */
    public static class DelCarRequest extends RequestInterface<String, ApiResult> {

        /**
         * Also uses the raw ApiResult type. The user id comes before the car id, both here and in
         * getDelCarUrl.
         */
        private String userId;
        private String carId;

        public DelCarRequest(String userId, String carId) {
            this.userId = userId;
            this.carId = carId;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getDelCarUrl(userId, carId),useInterfaceListener());
        }
    }

    /**
     * 添加到我的车库
     *
     */
    public static class AddCarToGarage extends RequestInterface<String, ApiResult<GarageItem>> {

        /**
         * Shares ApiResult<GarageItem> with GarageInfo, so the add response and the garage list
         * are handled as the same bean. Only ids are sent, while GarageItem also carries style,
         * color and image strings.
         */
        private String userId;
        private String car_style_id;
        private String car_color_id;

        public AddCarToGarage(String userId, String car_style_id, String car_color_id) {
            this.userId = userId;
            this.car_style_id = car_style_id;
            this.car_color_id = car_color_id;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getCarToGarageUrl(userId,car_style_id,car_color_id),useInterfaceListener());
        }
    }

    /**
     * 获取我的车库列表内容
     *
     */
    public static class GarageInfo extends RequestInterface<String, ApiResult<GarageItem>> {

        /**
         * Only the user id goes into the URL, with no page or size, unlike OrderAllInfo and
         * MarkAllInfo.
         */
        private String userId;

        public GarageInfo(String userId) {
            this.userId = userId;

        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getGarageUrl(userId),useInterfaceListener());
        }
    }

    /**
     * 获取订单列表内容
     *
     */
    public static class OrderAllInfo extends RequestInterface<String, ApiResult<NewOrderItem>> {

        /**
         * o_type, page and size are ints handed to getOrderUrl without checks, so zero or negative
         * values reach the URL as passed; for example, page 0 is not turned into 1.
         */
        private String userId;
        private int o_type;
        private int page;
        private int size;

        public OrderAllInfo(String userId, int o_type, int page, int size) {
            this.userId = userId;
            this.o_type = o_type;
            this.page = page;
            this.size = size;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getOrderUrl(userId,o_type,page,size),useInterfaceListener());
        }
    }

    /**
     * 获取我的积分内容
     *
     */
    public static class MarkAllInfo extends RequestInterface<String, ApiResult<CreditsItem>> {

        /**
         * Like OrderAllInfo without size, so no page length is sent from here. The three values go
         * to getMarkUrl in the order userId, o_type, page.
         */
        private String userId;
        private int o_type;
        private int page;

        public MarkAllInfo(String userId, int o_type, int page) {
            this.userId = userId;
            this.o_type = o_type;
            this.page = page;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getMarkUrl(userId,o_type,page),useInterfaceListener());
        }
    }

    /**
     * 获取我的优惠券内容
     *
     */
    public static class CouponAllInfo extends RequestInterface<String, Coupon> {

        /**
         * coupon_num is a string, not a number, and the result is Coupon itself rather than an
         * ApiResult.
         */
        private String userId;
        private String coupon_num;

        public CouponAllInfo(String userId, String coupon_num) {
            this.userId = userId;
            this.coupon_num = coupon_num;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getCouponUrl(userId,coupon_num),useInterfaceListener());
        }
    }

    /**
     * 获取我的优惠券列表
     *
     */
    public static class CouponListInfo extends RequestInterface<String, CouponListBean> {

        /**
         * Only the user id reaches getCouponListUrl, and the result is CouponListBean with no
         * ApiResult wrapper.
         */
        private String userId;

        public CouponListInfo(String userId) {
            this.userId = userId;
        }

        @Override
        public Request<String> create() {
            return new StringRequest(Config.getCouponListUrl(userId),useInterfaceListener());
        }
    }

}
