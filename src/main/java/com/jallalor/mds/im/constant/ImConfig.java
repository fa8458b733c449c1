/*
 * Holds shared constants for the IM module: server base addresses, message tag names, two client
 * service ids and file-type codes. CommonDialog compares its client number against CLIENT_BID_NUM
 * and CLIENT_FORMANCE_NUM to choose an input hint.
 */
package com.jallalor.mds.im.constant;

public class ImConfig {
    public static final String IM_Host_URL = "http://im-cloud.example:8080/4s_web/UserVersionServlet/";
    //点点IM格式
    public static final String TAG_MAINTAIN_ORDER="Maintain";
    public static final String TAG_REPAIR_ORDER="Repair";
    public static final String TAG_CARINSURANCE_ORDER="carInsurance";
    public static final String TAG_TIPS_INFO="tips_info";//图文章信息
    public static final String TAG_LOCATION_INFO="location_info";//位置信息
    public static final String TAG_SHOP_INFO="shop_info";//店铺信息

    //4S im_v3连接域名
    public static final String URL_BID_V1="http://api-bid.service.example/v1";

    //4S im_v4连接域名
    public static final String URL_V4_V1=" http://api-grab.service.example/v1";
    //4S im_v4 连接服务器域名
    public static final String Host_BID_V4="http://api-bid.service.example/";

    public static final String Host_V4=" http://api-grab.service.example/";


    //4S im_v3连接维修服务Id(分类服务器的Id码,不得更改)
    public static final String CLIENT_BID_NUM="019022";

    //4S im_v3连接救援服务Id(分类服务器的Id码，不得更改)
    public static final String CLIENT_FORMANCE_NUM="019021";



    //文件类型
    //相册图片格式
    public static final int TYPE_IMG = 0;
    /**
     * The five type codes run from 0 to 4 and are all distinct, so a single int tells them apart.
     */
    public static final int TYPE_PICTURE = 1;
    //相册视频格式
    public static final int TYPE_VIDEO = 2;
    //定位格式
    public static final int TYPE_LOCATION =3;
    //推荐商家格式
    public static final int TYPE_SHOP =4;


}
