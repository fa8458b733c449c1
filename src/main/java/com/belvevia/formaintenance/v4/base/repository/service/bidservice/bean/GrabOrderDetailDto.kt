package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Description: 抢单-抢单页面详情
 */
data class GrabOrderDetailDto(
    //订单编号
    var orderNum: String,
    //订单标题
    var title: String,
    //订单金额(服务费+返款)
    var price: String,
    var toDoor: String,
    //是否有配件
    var freight: String,
    //服务费
    var serviceCharge: String,
    //服务费说明
    var serviceChargeExplain: String,
    //返款金额
    var returnMoney: String,
    var serviceType: String,
    //支付方式
    var payMode: String,
    //是否开发票
    var invoiceType: Int,
    //服务单生成时间
    var createTime: Long,
    //服务单状态 (报价）
    var orderState: String,
    //取消状态
    var cancelState: String,
    /**
     *  0-未退款 1-已退款
     */
    var refundState: Int,
    //退款时间
    var refundTime: Long,
    //退款原因
    var reason: String,
    var serviceModule: String,
    //上门取车时间
    var arriveTime: String?,
    //预约记录类型 1-尊享服务 3-标准服务
    var appointmentType: String?,
    var currentTime: String?,
    //订单过期时间
    var expireTime: String?,
    //订单原价(服务费+返款)
    var originalPrice: String,
    //dealer电话
    var tel: String,
    //维修项目列表
    var itemList: MutableList<RepairOfferItemDto>?,
    //竞标单编号
    var biddingNumber: String,
    var gps: String?,
    //竞标单id
    var offerId:String,
    //是否允许电话联系 (0-允许 1-不允许)
    var allowContact:String,
    //竞标单信息
    var biddingServiceInfo: BiddingOrderServiceInfoDto,
    //是否显示轨迹按钮
    var repairTrack:Boolean,
    var visitType: String?,
    var carOwnerInfo: CarOwnerInfo?
)
