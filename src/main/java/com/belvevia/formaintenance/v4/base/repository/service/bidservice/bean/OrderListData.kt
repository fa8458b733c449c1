package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Equality and hashCode cover every field, and all fields are mutable vars, so changing one after
 * using an order as a map key or set member breaks lookup.
 */
data class OrderListData (
    var biddingNumber:String,//发布订单编号
    var orderNum:String,//订单编号
    var offerId:String?,//报价id
    var title:String,
    var readState:Int?,//已读状态   0未读  1 已读
    var price:String,
    var createTime:Long,
    var orderState:String,//订单状态
    var refundState:String?,//T7退款状态
    var serviceType:String,//T6服务类型
    var cancelState:String,//取消状态
    var serviceModule:String,//T5 子类型
    var vehicleInfo:VehicleInfoDto?,//车辆信息
    var otherData:PublishServiceItem?,
    var gps:String?,
    var tel:String?,
    var allowContact:String?,
    var repairTrack:Boolean,//是否设置维修追踪
    var arriveTime:String?,//预约时间
    var appointmentType:String?,//预约时间方式 1整车 2指定功能
    var itemCount:String?,
    var offerCount:String?,//报价数量
    var carOwnerInfo:CarOwnerInfo?,//车主信息字段
    var type:Int?//订单类型  type=1 保养维修  type=2 其他服务 type=5 辅助救援 type=11 车联网
    )
