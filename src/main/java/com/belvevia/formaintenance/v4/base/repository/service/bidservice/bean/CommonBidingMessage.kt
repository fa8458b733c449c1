package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * @description 公共投标信息
 */
data class CommonBidingMessage(
    var serviceModule: String?,
    var plateNum: String?,
    var vehicleName: String?,
    var biddingState: Int?,  // 投标状态
    var contact: String?,    // 联系人名字
    var allowContact: String?,  //是否打电话
    var serviceMode: String?,
    var userAddressDetail: String?,//详细地址
    var arriveTime: String? = null,    // 上门时间
    var latitude: String?,   // 用户纬度
    var longitude: String?,  // 用户经度
    var maintainMessage: MaintainInfo? = null,  // 维修相关信息
    var description: String?,   // 其他说明
    var createTime: Long?,      // 开标时间
    var images: List<String>?,      // 故障图片，可能没有
    var orderNumber: String?,    // 单号
    var vin: String?,
    var diagnosticId: String? = null,
    var price: String?, // 预鉴价格
    var insuranceMessage: CarInsuranceInfoDto? = null, // 保险信息
    var appointmentType: String? = null,//类型
    var maturityTime: String? = null,//到期时间
    var discountServiceType: Int? = null,
    var userAddress: UserAddress?
)
