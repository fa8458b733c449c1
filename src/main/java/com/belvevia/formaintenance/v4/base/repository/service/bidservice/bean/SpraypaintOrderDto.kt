/*
 * Holds one order record as a plain mutable Kotlin data class, grouping string amounts, integer
 * state codes, Long timestamps, an item list, an address and optional vehicle and owner details.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Every constructor property feeds the generated equals, hashCode and copy, so changing a var
 * after placing the object in a hash set or map key changes its hash; only the String?-typed and
 * nullable-DTO fields may hold null.
 */
data class SpraypaintOrderDto(
    var biddingNumber: String?,
    var offerId: String?,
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
    var refundState: Int,
    var refundTime: Long,
    var reason: String,
    var serviceModule: Int,
    var arriveTime: String,
    var appointmentType: String?,
    var currentTime: Long,
    var expireTime: Long,
    var originalPrice: String,
    var itemList: List<SpraypintProject>,
    var userAddress: UserAddress,
    var allowContact: Int,
    var tel: String?,
    var gps: String?,
    var totalMaterial: String,
    var totalHour: String,
    var vehicleInfo: VehicleInfoDto?,
    var repairTrack: Boolean,
    var visitType: String?,
    var carOwnerInfo: CarOwnerInfo?
)
