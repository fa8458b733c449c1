package com.jallalor.mds.im.bean

/**
 * Only isEdit and tel are non-null. regionCode, visitCost and gps are var, so they can be set
 * after the object is built.
 */
data class BusinessInfoParams(
    val isEdit: String, // 0-新增，1-修改
    val headerImage: String?, // 头像
    val businessStyle: StyleImageParams?, // 商家风采
    val brand: String?, // 品牌
    val category: String?, // 分类
    val province: String?, // 省
    val city: String?, // 市
    val region: String?, // 区
    val street: String?, // 街
    val address: String?,//详细地址;
    var regionCode: String?, // 区域code;
    val company: String?, // 企业名称;
    val level:String?, // 级别
    val linkman: String?, // 联系人姓名
    val repairMode:String?, // 维修方式
    val scope: String?, // 维修范围
    val shopHours: String?, // 营业时间
    val tel: String, // 联系人电话;
    val highlight: String?, // 宝贝亮点
    var visitCost: VisitCost?, // 上门费用
    var gps: String?, // gps
)
