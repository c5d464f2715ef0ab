/*
 * Holds shared keys and integer codes: Intent extra names, activity request codes and item type
 * numbers, plus folder names and the app name string.
 */
package com.peldebex.mobile.platform.contants;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers written here
 * add nothing and any class can read them without implementing the interface.
 */
public interface Constants {
    public final static String APP_NAME = "CarlorFul";

    public static final int CACHE_DATA_TIME = 5;

    // 文件缓存目录
    public static final String FILE_DATA_DIR = "data";
    // 日志文件存放地址
    public static final String FILE_LOG_DIR = "log";
    // 车库
    public static final int GARAGE_REQUEST_CODE = 1;
    // 门店
    public static final int STORE_REQUEST_CODE = 2;
    // 时间
    public static final int TIME_REQUEST_CODE = 3;
    // 品牌
    public static final int BRAND_REQUEST_CODE = 4;
    // 颜色
    public static final int BRAND_COLOR_REQUEST_CODE = 5;
    // 型号
    public static final int BRAND_MODEL_REQUEST_CODE = 6;
    // 地址
    public static final int ADDRESS_REQUEST_CODE = 7;
    // 推广
    public static final int TUIGUANG_TYPE = 7;

    public static final int RECOMMEND_SPECIAL_TYPE = 8;

    public static final int RECOMMEND_GOODS_TYPE = 9;

    // Intent传值的K值
    public static final String INTENT_KEY_TITLE = "title";
    /**
     * Extra-key and value pair: INTENT_KEY_TYPE names the extra, INTENT_TYPE_WEB is one value it
     * can carry, and INTENT_KEY_URI carries the address that goes with it.
     */
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_TYPE_WEB = "web";
    public static final String INTENT_KEY_URI = "uri";

    /**
     * GARAGE_KEY names the extra, and GARAGE_ADD or GARAGE_DEL is the value it carries.
     */
    public static final String GARAGE_KEY = "garage_key";
    public static final String GARAGE_ADD = "add";
    public static final String GARAGE_DEL = "del";
    public static final String TYPE_ID = "type_id";
    public static final String CLASSIFY_NAME = "classify_name";

    /*
     * goods details params
     */
    public static final String DETAILS_ID = "detailsId";
    public static final String DETAILS_TITLE = "detailsTitle";
    public static final String DETAILS_SUBTITLE = "subtitle";
    public static final String DETAILS_IMGURL = "imgUrl";
    public static final String DETAILS_PRICE = "price";
    public static final String DETAILS_SUB_ID = "detailsSubId";

    /**
     * Further Intent extra keys; the strings themselves are what sender and receiver must match,
     * so changing one changes the key on both sides.
     */
    public static final String DETAILS_DESIGN = "design";
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_TEXT = "item_text";
    public static final String COUPON_NUM = "coupon_num";
    public static final String QUAN_REGISTER_SIGN = "state";

}
