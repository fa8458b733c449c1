/*
 * Carries one event as a string tag paired with an untyped payload, and gathers the tag strings
 * that tell events apart. A sender builds an instance with the constructor or the equivalent build
 * factory. A receiver reads getTag, compares it with one of these constants and casts getVal to
 * whatever type the sender stored. Matching is by string value, so the constants must stay
 * distinct, and as written every value differs from every other.
 */
package com.belvevia.formaintenance.util.evenbus;

public class EvenTag {
    /**
     * Compared against the constants below to decide how a reader handles the event; nothing
     * checks it, so it may be null.
     */
    private String tag;
    /**
     * Held as Object, so a wrong cast by the reader fails only at run time with a
     * ClassCastException; a null payload is allowed.
     */
    private Object val;

    public EvenTag(String tag, Object val) {
        this.tag = tag;
        this.val = val;
    }

    /**
     * Does the same as the constructor; neither argument is checked, so a null tag is accepted.
     */
    public static EvenTag build(String tag, Object val){
        return new EvenTag(tag, val);
    }

    public String getTag() {
        return tag;
    }

    /**
     * Instances are mutable, so if one object reaches several readers, a setter call by one reader
     * is seen by the readers after it.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getVal() {
        return val;
    }

    public void setVal(Object val) {
        this.val = val;
    }

    /**
     * Readers match on these string values, not on the constant names, so editing a value breaks
     * any code that still compares against the old literal.
     */
    public static final String MATERIAL_ADD_SUCCESS = "materialAddSuccess";
    public static final String ORDER_UPDATE = "orderUpdate";
    public static final String WASH_ORDER_UPDATE = "washOrderUpdate";
    /**
     * The value, scanSearchResult, differs from the name; only the value takes part in matching.
     */
    public static final String MATERIAL_SCAN_RESULT = "scanSearchResult";
    public static final String MATERIAL_SELECT_RESULT = "materialSelectResult";
    public static final String UPDATE_NETWORK_DOWNLOAD = "updateVersionNetwork";
    public static final String H5_LAUNCHE_URL = "h5LaunchUrl";

    public static final String ORDER_SERVICE_MODULE_FILTTER = "orderServiceModuleChange";
    // 折扣服务 首页列表更新
    public static final String DISCOUNT_SERVICE_LIST_UPDATE = "discountServiceListUpdate";
    // 折扣服务-折扣服务首页-切换tab更新数据
    public static final String DISCOUNT_SERVICE_HOME_SWITCH = "discountServiceHomeSwitch";
    // 折扣服务-各个列表加载完成后的事件
    public static final String DISCOUNT_SERVICE_LIST_LOAD_COMPLETE = "discountServiceHomeLoadComplete";
    // 折扣服务-删除了一笔订单后更新列表
    public static final String DISCOUNT_SERVICE_LIST_DELETE_UPDATE = "discountServiceListDeleteUpdate";
    // 折扣服务-更新各个tab的数值
    public static final String DISCOUNT_SERVICE_LIST_COUNT_UPDATE = "discountServiceListCountUpdate";
    // 折扣服务-折扣服务子项选择器的选择
    public static final String DISCOUNT_SERVICE_MODULE_PICKER = "discountServiceCategoryPicker";
    // 极成交订单列表筛选
    public static final String BIDDING_SERVICE_MODULE_FILTTER = "biddingServiceModuleChange";
    // 极成交-竞价车型 任意输入页 选项数据清空
    public static final String BID_BRANCH_CLEAR = "bidBranchesClear";
    // 极成交 出价车型
    public static final String BID_ATONCE = "bidAtOnece";
    // 没有权限重新登陆
    public static final String AUTH_RE_SIGN_IN = "authReSignIn";

    //标签日志
    public final static String TAG_CHATS_GO_SHOP = "Chats";


    //结果码
    public static final String KNOTCODE = "KnotCodeInput";
    public static final String RQCODER_RESULT = "RQCoderResult";
    /**
     * Differs from KNOTCODE only in the case of its first letter, so String.equals treats the two
     * as separate tags, while equalsIgnoreCase would merge them.
     */
    public static final String KNOTCODE_INPUT = "knotCodeInput";

    /** 修改手机号 */
    public static final String UPDATE_PHONE = "UpdatePhone";
    /** 修改员工信息 */
    public static final String UPDATE_EMPLOYEE_LIST = "UpdateEmployeeList";
    /** 更新门店列表 */
    public static final String UPDATE_STORE = "UpdateStore";
    /** 忘记密码 */
    public static final String UPDATE_PASSWORD_FORGET = "updatePasswordForget";
    /** 门店名称修改 */
    public static final String UPDATE_STORE_NAME = "updateStoreName";
    /** 极成交订单列表更新 */
    public static final String UPDATE_BID_ORDER = "updateBidOrder";
    /** 门店logo的一系列修改 */
    public static final String PLANT_MAINTAIN = "MaintainPlant";

    public static final String UPDATE_INDEX_STATICS = "upDateIndexStatics";

    /** 更新保险订单列表 */
    public static final String UPDATE_INSURANCE_ORDER_LIST = "updateInsuranceOrderList";
    /** 维修方案-添加项目 */
    public static final String MAINTAIN_SCHEME_PROJECT_ADD = "maintainSchemeProjectAdd";
    /** 维修方案-添加项目-添加材料 */
    public static final String MAINTAIN_SCHEME_PROJECT_METARIAL_ADD = "maintainSchemeProjectMaterialAdd";
    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_MILEAGE = "maintainSchemeProjectMaterialMileage";
    /** 维修方案-添加项目-删除材料 */
    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_DELETE = "maintainProjectMaterialDelete";
    /** 维修方案-添加项目-修改初始工时 */
    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_TIME = "maintainSchemeProjectMaterialTime";
    /** 维修方案-添加项目-修改工时折扣 */
    public static final String MAINTAIN_SCHEME_PROJECT_WORKER_DISCOUNT = "maintainSchemeProjectWorkerDiscount";
    /** 维修方案-添加项目-添加项目-修改材料折扣 */
    public static final String MAINTAIN_SCHEME_PROJECT_MATERIAL_DISCOUNT = "maintainMaterialDiscount";
    /** JCC登录 */
    public static final String JCC_LOGIN = "login_event";
    /** JCC跳转到订单详情页,订单号 */
    public static final String JCC_ORDER_NUM = "jump_biddingOrder_event";
    /** JCC退出登录后传递的token */
    public static final String JCC_GUID = "data_guid_event";
    /** 城市选择返回 */
    public static final String CITY = "city";
    /** 扫描添加配件的首页刷新 */
    public static final String MATERIAL_PRODUCT_ADD = "materialProductAdd";
    /** HomeFragment切换tab的回调 */
    public static final String HOME_TAB_REFRESH = "homeTabRefresh";
    /** 授权存在 */
    public static final String AUTH_EXIST = "authExist";
    /** 工单取消 */
    public static final String ORDER_CANCEL = "orderCancel";
    /** 工单完成*/
    public static final String ORDER_DONE = "orderDone";
}
