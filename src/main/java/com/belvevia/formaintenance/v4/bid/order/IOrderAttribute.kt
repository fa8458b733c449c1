package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo

/**
 * Data IOrder reads. States are strings: orderState is compared as a number via safeInt, and gps
 * holds "lat,lon".
 */
interface IOrderAttribute{

  //  车主信息
  var carOwnerInfo: CarOwnerInfo?
  // 是否允许联系车主
  var allowContact: String?
  // 报价取消状态
  var cancelState: String?
  //  车主gps
  var gps: String?
  // 车主gps地址
  var gpsAddress: String?
  // 价格
  var price: String?
  //  服务类型（上门/到店）
  var serviceType: String?
  //  维修方式
  var serviceMode: String?
  // 所属模块
  var serviceModule: String
  var discountServiceType:Int?
  //竞价编号
  var biddingNumber: String?
  //竞价状态
  var biddingState: String?
  //报价id
  var offerId: String?
  //订单编号
  var orderNum: String?
  //报价状态
  var offerState: String?
  // 报价状态描述
  var offerStateDescription:String?
  var orderState: String?
  // 退款状态
  var refundState: String
  // 是否提供跟踪维修
  var repairTrack:Boolean
}
