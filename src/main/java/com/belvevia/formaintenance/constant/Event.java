package com.belvevia.formaintenance.constant;

/**
 * These values are posted on EventBus and reach onEventMainThread in BaseFragment subclasses on
 * the main thread.
 */
public enum Event {
    REGISTER_PHONE_CODE,
    FINDPWD_PHONE_CODE,
    TELNO_PHONE_CODE,
    TELNO_GOTO_ACCOUNT,  // 手机号返回登录页面
    SETPWD_GOTO_ACCOUNT,  // 设置密码后返回登录页面
    LOGIN_GO_SHOPPING,   // 登录后进入商城
    SERVER_KIND_CONFIRM,    //  服务类型确认
    BRAND_KIND_CONFIRM,    //  品牌类型确认
    FOR_CITY_SELECT,       // 所在城市选择后更新页面
    PRICE_CITY_SELECT,       // 标识 价格选择所在城市
    STORE_BRAND_KIND_CONFIRM, // 商家的类型
    ORDER_FINISH_WASH_DETAIL_ONE,  // 洗车订单完成
    FINISH_BANNER_DETAIL,  // 标识web 获取详细信息
    FINISH_BANNER_LIST_DETAIL,
    FINISH_SHOP_DETAIL,  // 标识商家审核结果
    FINISH_BANNER_COMMIT_LIST_DETAIL, // 上传广告返回成功
    REFRESH_BANNER_CANCLE,
    APP_EXIT
}
