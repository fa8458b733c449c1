/*
 * Holds one order's detail record as a plain mutable data class with no logic of its own,
 * combining order prices, states, timestamps, offer items, papers, service info and optional owner
 * data in one object.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * No property has a default, so every argument must be passed; only totalInsurancePrice,
 * otherData, visitType and carOwnerInfo accept null. The generated equals, hashCode and copy cover
 * all the properties, and since each is a var, an instance can change after it is used as a map
 * key.
 */
data class CarInsuranceGrabDetailDto(
    var orderNum: String,
    var title: String,
    var price: String,
    var toDoor: String,
    var freight: String,
    var serviceCharge: String,
    var serviceChargeExplain: String,
    var returnMoney: String,
    var serviceType: Int,
    var payMode: Int,
    var invoiceType: Int,
    var createTime: Long,
    var orderState: Int,
    var cancelState: Int,
    var refundState: Int,          //退单状态
    var refundTime: Long,
    var reason: String,            //取消原因
    var serviceModule: Int,         //服务模式
    var arriveTime: String,
    var currentTime: Long,
    var expireTime: Long,
    var originalPrice: String,
    var tel: String,              //电话
    var itemList: List<com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceOfferDetailsBaseOfferItem>,
    var papersInfo: CarInsurancePapersInfoDto,
    var biddingNumber: String,      //总报价数量
    var gps: String,
    var offerId: Int,
    var allowContact: Int,         //是否可以联系车主
    var insuranceServiceInfo: com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.InsuranceServiceInfoDto,
    var totalInsurancePrice: String?,        //总保费
    var policyState: Int,               //出单状态
    var otherData: OrderListOtherData?,
    var visitType: String?,//上门方式
    var carOwnerInfo: CarOwnerInfo?,
)
