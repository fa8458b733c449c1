package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 已参与的竞价或直接下单模型
 */
data class TakePartInOfferData(
    var serviceModule: String, //服务模块
    var offerId: String, //offerId
    var offerState: String, //offerState
    var offerStateDescription: String, //offerStateDescription
    var businessId: String, //商家Id
    var technicianId: String, //技师id
    var city: String, //城市
    var vin: String, //车辆vin
    var vehicleInfoDto: VehicleInfoDto?, //车辆信息
    var contact: String,
    var serviceMode: String,
    var modeDescription: String,
    var allowContact: String,
    var serviceItem: String,
    var serviceItemBean: PublishServiceItem,
    var nowTime: String, //b端登陆时间
    var createTime: Long,//上传时间
    var expireTime: String,//c端用户的过期时间
    var orderNumber: String,//竞价订单的ID
    var price: String?,
    var orderNum: String?,//汽修创建的订单号
    var repairTrack: Boolean,//是否需要轨迹
    var gps: String?, //商户GPS定位
    var offerCount:String?//车辆的竞价数量
)
