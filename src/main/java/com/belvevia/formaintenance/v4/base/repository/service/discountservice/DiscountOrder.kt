package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.VehicleInfoDto

/**
 * Des: 优惠券核销 订单详情
 */
data class DiscountOrder(
    var orderNum: String,//订单编号,用于原路并依赖于支付功能（付款前为预生成订单编号）
    var title: String,//订单标题
    var price: String,//应支付金额
    var toDoor: String?,//是否为上门
    var freight: String?,//运费
    var serviceCharge: String?,//服务费
    var serviceChargeExplain: String?,//服务费说明
    var returnMoney: String?,//返现余额
    var serviceType: Int?,//待服务（售后服务:0：自取服务 1：上门服务）
    var payMode: String?,//支付方式1000:余额支付，1001：微信支付，但是只依赖于uniapp支付功能（根据订单时间、金额、自动生成的订单码，核销订单码）
    var invoiceType: Int?,//0:不开具  1：开具 0不显示，1显示
    // 订单状态数据
    var createTime: Long,//订单创建时间
    var orderState: Int,//订单状态
    var cancelState: Int?,//订单是否允许退款（取消订单）状态 0：取消订单 1：允许退款0:不显示,1:显示
    var refundState: Int?,//订单是否付款状态，判断refundTime是否为0 0：待付款1：已付款0:不显示，1显示
    var refundTime: Long?,//退款时间 0：未退款其他：已退款 （支付时间）
    var reason: String?,//退款原因
    var serviceModule: Int,
    var arriveTime: String,//上门时间 01
    var currentTime: Long,//当前时间/付款时间
    var expireTime: Long,//过期时间4小时 0未过期,过期传入秒，（前端用该时间、订单状态来过滤归属那一类型订单列表）
    var originalPrice: String?,//原价
    var vehicleInfo: VehicleInfoDto?,//服务车辆信息
    var itemList: List<DiscountProject>,//订单项目列表
    var allowContact: Int?,//是否展示客服状态（展示历史），1可点击联系客服,0不可点击联系客服，隐藏这块区域
    var tel: String?,//客服联系方式
    var biddingNumber: String?, // 竞价单号
    var offerId: String?, // 报价单Id
    var visitType: String?, // 上门方式:0免费上门，1:收费上门
    var carOwnerInfo: CarOwnerInfo?, // 车主信息
    var appointmentType: String?,//预约时间类型 1为预计时间，2为具体时间点，3电子券无有效期
    var maturityTime: String?,//到期时间
    var type: Int?,//电子券特有的：1为免费预约赠送优惠券（预约后显示）2为到店核销赠送优惠券（核销后显示）
)
{

}
