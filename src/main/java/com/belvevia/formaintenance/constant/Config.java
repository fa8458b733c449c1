/*
 * Holds app-wide settings as static fields: server base addresses, dotted method names sent to the
 * server, string and int request codes, dialog size ratios and logging flags. Many fields are not
 * final, so any code can reassign them at runtime and every later reader sees the change.
 */
package com.belvevia.formaintenance.constant;

public class Config {
    public static String MDS_PATH = ""; //薪金，保险模板下载地址
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String PATH_JCC_MESSAGE = "pages/msgCenter/msgCenter";
    public static final String NAME_JCC = "YOUR_UNI_APP_ID";
    //服务器分公司id
    public static String CLIENT_ID = "019021";
    /**
     * Boxed Double ratios, both below 1, and reassignable like the other non-final fields.
     */
    public static Double DIALOG_HEIGHTSCALE = 0.4;
    public static Double DIALOG_WIDTHSCALE = 0.88;
    public static String SET_TECHER_PERSONAL_INFO = "3";  // 3 设置技师信息 ,修改个人信息
    /**
     * Holds the same code "3" as SET_TECHER_PERSONAL_INFO, so the two compare equal.
     */
    public static String REQUSET_REGISTER = "3";
    public static String GET_PERSONAL_INFO = "5";  // 请求个人信息
    public static String SET_PERSONAL_INFO = "6";  //设置个人信息
    public static String NO_OFFER_RECORD = "27";   // 记录页面  页面type
    public static String OFFER_RECORD = "28";   // 记录页面  页面type
    /**
     * Request codes in this group are strings, unlike the FOR_ codes further down, which are ints.
     */
    public static String UP_PRICE = "11";
    public static String MODIFY_PWD = "17";   // 修改密码
    public static String FIND_PWD = "19";   // 找回密码
    public static String UPDATE_CLIENT = "37";   // 更新     页面type
    public static String REQUEST_PHONE_CODE = "120";  // 请求 验证码
    public static String REQUEST_CODE_CHECK = "121";  // 验证码检查
    public static String SHOPPING_SERVER_CANCLE = "http://umall.repair-portal.example/emall-portal/action/index/delUserURLsFromRedis.action";
    /**
     * URL_CLIENT_SERVLET and URL_CLIENT_SERVLET_NEW share one host and base path and differ only
     * in the last path segment.
     */
    public static final String URL_CLIENT_SERVLET = "https://api-grab-ssl.cloud-service.example/ims_new/ClientServlet";
    public static final String URL_CLIENT_SERVLET_NEW = "https://api-grab-ssl.cloud-service.example/ims_new/ClientServletNew";
    public static final String CLIENT_SERVER_URL3 = "http://ims.repair-portal.example:8000/jbt-service-diagnose/v1/order";

    /**
     * URL_V1, GRAB_URL_V1 and URL_V4_V1 hold the same string, and URL_BID_OLD equals URL_BID;
     * URL_HOST is that same base with a trailing slash, so a relative path can be appended to it
     * directly.
     */
    public static final String URL_V1 = "https://api-grab-ssl.cloud-service.example/v1";
    /**
     * Unlike the rest of this group, this base sits on a different host and ends in a slash.
     */
    public static final String URL_OLD_API = "https://api-ssl.cloud-service.example/v1/";

    public static final String GRAB_URL_V1 = "https://api-grab-ssl.cloud-service.example/v1";
    public static final String URL_BID = "https://api-grab-ssl.cloud-service.example/bid/Service";
    public static final String URL_HOST = "https://api-grab-ssl.cloud-service.example/v1/";

    public static final String URL_BID_OLD = "https://api-grab-ssl.cloud-service.example/bid/Service";
    public static final String URL_V4_V1 = "https://api-grab-ssl.cloud-service.example/v1";

    // 车型列表
    public static int FOR_VEHICLE_LIST_GET = 20;
    /**
     * Numeric request codes; the get and put codes for store data (14, 15) and technician data
     * (12, 13) differ by one.
     */
    public static int FOR_ORDER_LIST_GET = 41;
    public static int FOR_SERVER_FINISH = 36;
    //修理厂信息
    public static int FOR_STORE_DATA_PUT = 15;
    public static int FOR_STORE_DATA_GET = 14;

    /**
     * Image upload codes come right after the store data codes, as 16 and 17.
     */
    public static int FOR_TECHIMAGE_PUT = 16;
    public static int FOR_STOREIMAGE_PUT = 17;

    //技师信息
    public static int FOR_TECH_DATA_PUT = 13;
    public static int FOR_TECH_DATA_GET = 12;

    /**
     * No initializer, so these flags start false, and nothing in this class sets them.
     */
    public static boolean LOG_OFF;
    public static boolean LOG_OFF_VERBOSE;
    public static boolean LOG_OFF_DEBUG;

    //获取生效方案 POST
    public static String MAIN_takeEffectScheme =  "ims.maintain.takeEffectScheme";

    //加载模块补充信息 POST
    public static String MAIN_loadGeneralStituation =  "ims.maintain.loadGeneralStituation";

    //编辑保养项目 POST
    public static String MAIN_editSchemeItem =  "ims.maintain.editSchemeItem";

    //加载小项信息 POST
    public static String MAIN_loadItems =  "ims.maintain.loadItems";

    //最后一步 加载表单信息 post
    public static String MAIN_loadLastStepItems =  "ims.maintain.loadLastStepItems";

    /**
     * Final method names in the same dotted form as the non-final MAIN_ names above; every
     * MAIN_WASH_ name below shares one carwash prefix.
     */
    public static final String SHOP_BANNER_INFO = "ims.bid.certified.getAdvertisementTemplate";   //获取广告横幅图
    public static final String SHOP_BANNER_COMMIT = "ims.bid.certified.addAdvertisement";  //上传广告横幅
    public static final String SHOP_ICON_COMMIT = "ims.bid.base.uploadImage";  //上传头像
    //洗车店接口

    // 查询洗车店
    public static final String MAIN_WASH_CAR_ORDERS = "ims.bid.carwash.businessOrder";

    // 洗车店列表
    public static final String MAIN_WASH_CARDLIST = "ims.bid.carwash.carwashList";

    //洗车店回显
    public static final String MAIN_WASH_CAR_ECHO = "ims.bid.carwash.echoWash";
    // 商家更新洗车信息
    public static final String MAIN_WASH_CAR_UPDATE = "ims.bid.carwash.updateCarWash";

    //商家接单
    public static final String MAIN_WASH_ORDER_ACCEPT = "ims.bid.carwash.acceptOrder";
    // 结束洗车
    public static final String MAIN_WASH_ORDER_FINISH = "ims.bid.carwash.finishOrder";
    // 简版跟踪
    public static final String MAIN_WASH_ORDER_GET = "ims.bid.carwash.getOrder";
    // 取消订单 确认订单
    public static final String MAIN_WASH_ORDER_DELETE = "ims.bid.carwash.delOrderBusiness";
    // 添加洗车服务
    public static final String MAIN_WASH_CAR_SERVICE_ADD = "ims.bid.carwash.addCarwashInfo";
    // 获取商家服务
    public static final String MAIN_WASH_CAR_SERVICE_SETTING = "ims.bid.carwash.settings";
    // 修改洗车服务
    public static final String MAIN_WASH_CAR_SERVICE_UPDATE = "ims.bid.carwash.updateSetting";

}
