/*
 * Holds final base addresses for server APIs and for web pages opened in the app. Several end in a
 * query parameter name and '=', so a caller appends only the value, and HOST_CHECK_REPORT is built
 * from HOST_SHARE, so the two change together.
 */
package com.belvevia.formaintenance.constant;

public class URLConfig {

    // 竞价相关URL
    // #### 中间地址
    public static final String HOST_BID = "https://api-ssl.cloud-service.example/";

    // 分享设备
    public static final String HOST_SHARE = "http://share.cloud-service.example/";

    // 查看报告
    public static final String HOST_CHECK_REPORT = HOST_SHARE + "report/h5?sn=";

    //汽修使用协议
    public static final String HOST_USER_AGREEMENT = "http://ims.repair-portal.example/download/static/grab/";

    //进度帮助
    public static final String HOST_BID_PROGRESS = "http://personal.repair-mall.example/grab/process";

    // #### Web服务地址
    public static final String HOST_IMS = "https://ims-ssl.cloud-service.example/";

    //进入竞价小贴士
    public static final String HOST_BID_SECRECT_BOOK = "http://personal.repair-mall.example/grab/cheats";

    //进入竞价问题反馈
    public static final String HOST_BID_PROBLEM = "http://personal.repair-mall.example/grab/problem";

    //修车收益
    public static final String HOST_CHECK_INCOME = "http://personal.repair-mall.example/account/report-earning?guid=";

    //电商收益
    public static final String HOST_SHOP_INCOME = "http://personal.repair-mall.example/account/business-volume?guid=";

    //钱包链接
    public static final String HOST_WALLET = "http://personal.repair-mall.example/account?guid=";

    // 易购
    public final static String HOST_SHOP_MALL = "http://umall.repair-portal.example/emall-portal/index.html?";

    /**
     * Same host as Config.URL_HOST without its version path, ending in a slash so a path can be
     * appended.
     */
    public static final String Host_V4 = "https://api-grab-ssl.cloud-service.example/";

}
